/*
 * A list of the goods in one order that never handles touch events itself, so touches on it fall
 * through to its parent view.
 */
package com.talsatec.personal.crosslineshopping.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 订单中商品列表
 */

public class GoodRecyclerView extends RecyclerView{
    public GoodRecyclerView(Context context) {
        super(context);
    }

    public GoodRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public GoodRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Returning false without calling super skips RecyclerView's own touch handling, so neither
     * this list nor its child views react to touches.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        return false;
    }
}
