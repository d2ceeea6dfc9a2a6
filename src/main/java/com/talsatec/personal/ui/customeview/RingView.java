/*
 * Custom view that reads text, two colors and a width from styled attributes. When drawn, it
 * stretches its icon drawable over the area inside its padding.
 */
package com.talsatec.personal.ui.customeview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.talsatec.personal.R;
import com.talsatec.personal.util.DensityUtils;

public class RingView extends View {
    private int ringBackgroundColor = Color.parseColor("#dedede");
    private int ringColor = Color.parseColor("#4545e0");

    private float outerWidth = DensityUtils.dp2px(28);
    private float innerWidth = DensityUtils.dp2px(25);

    private Drawable icon = getResources().getDrawable(R.drawable.ic_launcher);

    private String text;

    public RingView(Context context) {
        super(context);

        initAttrs(null, 0);
    }

    public RingView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initAttrs(attrs, 0);
    }

    public RingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initAttrs(attrs, defStyle);
    }

    /**
     * Field initializers run before the constructor body, so each getColor or getDimension call
     * falls back to the value set above when its attribute is missing. outerWidth and innerWidth
     * are both read from index 1.
     */
    private void initAttrs(AttributeSet attrs, int defStyle) {
        TypedArray a = getContext().obtainStyledAttributes(
                attrs, R.styleable.RingView, defStyle, 0);

        text = a.getString(0);
        ringBackgroundColor = a.getColor(3, ringBackgroundColor);
        ringColor = a.getColor(4, ringColor);
        outerWidth = a.getDimension(1, outerWidth);
        innerWidth = a.getDimension(1, innerWidth);

        a.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        int paddingRight = getPaddingRight();
        int paddingBottom = getPaddingBottom();

        // For a 100x100 view with 10 px padding on every side, the content area is 80x80 and the
        // icon spans 10 to 90 on each axis.
        int contentWidth = getWidth() - paddingLeft - paddingRight;
        int contentHeight = getHeight() - paddingTop - paddingBottom;

        if (icon != null) {
            icon.setBounds(paddingLeft, paddingTop,
                    paddingLeft + contentWidth, paddingTop + contentHeight);
            icon.draw(canvas);
        }
    }
}
