/*
 * Text view that paints a filled circle behind its centered text. The radius comes from a styled
 * attribute or, if that is unset, half the shorter side.
 */
package com.talsatec.personal.ui.customeview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.talsatec.personal.R;

public class RoundedTextView extends TextView{
    private int fillColor = 0;
    private float cornerRadius = 0;
    private int textColor = 0;
    private Paint paint;

    public RoundedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setGravity(Gravity.CENTER);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundedTextView, 0, 0);
            // The fill defaults to opaque black only when attributes are given; otherwise it stays
            // 0, which is transparent.
            fillColor = a.getColor(1, Color.parseColor("#ff000000"));
            cornerRadius = a.getDimension(0, 0);
            a.recycle();
        }

        paint = getPaint();
        // 取出文本颜色
        if (getTextColors() != null) {
            textColor = getTextColors().getDefaultColor();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();

        // 如果没有设置圆角，则采用宽高中最小那个值的一半。这样就能得到一个完美的圆形了
        if (cornerRadius <= 0) {
            // For an 80x40 view the radius becomes 20. The result is kept in the field, so later
            // draws reuse it.
            cornerRadius = width > height ? height / 2 : width / 2;
        }

        // 绘制背景颜色
        paint.setColor(fillColor);
        canvas.drawCircle(width / 2, height / 2, cornerRadius, paint);

        // 绘制文本颜色到画布上
        paint.setColor(textColor);
        // The shared text paint was just used for the fill, so its color is set back to the text
        // color before the superclass draws the text.
        super.onDraw(canvas);
    }
}
