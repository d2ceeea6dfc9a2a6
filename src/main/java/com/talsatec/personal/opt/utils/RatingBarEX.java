package com.talsatec.personal.opt.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RatingBar;

/**
 * 店铺评分的星级条：显示若干颗星（布局中 android:numStars，默认 5），
 * 可拖动打分时通过 OnRatingBarChangeListener 报告分数。
 */
public class RatingBarEX extends RatingBar {

    public RatingBarEX(Context context) {
        super(context);
    }

    public RatingBarEX(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RatingBarEX(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
