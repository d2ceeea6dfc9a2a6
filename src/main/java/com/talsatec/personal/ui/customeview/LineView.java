/*
 * Paints two full-height vertical strips, one flush with the left edge and one flush with the
 * right, with widths and colors from the LineView styleable. readAttributes sets these values once
 * at construction, and onDraw uses one anti-aliased Paint for both strips.
 */
package com.talsatec.personal.ui.customeview;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.talsatec.personal.R;

public class LineView extends View {
    private Paint paint;
    private int leftColor;
    private float leftWidth;
    private int rightColor;
    private float rightWidth;

    public LineView(Context context, AttributeSet attrs) {
        super(context, attrs);

        readAttributes(context, attrs);
    }

    public LineView(Context context, AttributeSet attrs, int defStyleAttr) {
        // The style arguments are not used; both longer constructors only delegate to the
        // two-argument one.
        this(context, attrs);
    }

    @TargetApi(21)
    public LineView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        this(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.LineView, 0, 0);
            // Without attributes, the widths and colors stay 0, so both strips are zero-width and
            // transparent.
            leftWidth = array.getDimension(0, 0);
            leftColor = array.getColor(1, 0);
            rightWidth = array.getDimension(2, 0);
            rightColor = array.getColor(3, 0);
        }
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        // draw left line
        paint.setColor(leftColor);
        canvas.drawRect(0, 0, leftWidth, height, paint);

        // draw right line
        paint.setColor(rightColor);
        // The right strip starts rightWidth from the measured width: for a width of 100 and a
        // rightWidth of 4, it covers x 96 to 100.
        canvas.drawRect(width - rightWidth, 0, width, height, paint);
    }
}
