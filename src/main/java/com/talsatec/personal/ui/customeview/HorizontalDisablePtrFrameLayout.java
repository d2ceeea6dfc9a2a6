/*
 * Adds a scroll-angle test on top of the pull-to-refresh layout's own touch interception. A
 * gesture detector measures each scroll step, and interception happens only when the parent logic
 * wants it and that step is judged horizontal. The verdict is also left in a public flag.
 */
package com.talsatec.personal.ui.customeview;

import android.content.Context;
import android.support.v4.view.GestureDetectorCompat;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.talsatec.personal.util.LogUtils;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

/**
 * 根据滑动角度判断是否为横向滑动，并据此决定是否拦截触摸事件
 */

public class HorizontalDisablePtrFrameLayout extends PtrClassicFrameLayout {

    private GestureDetectorCompat gestureDetector;

    /**
     * Holds the verdict of the most recent scroll step and is not reset when the gesture ends.
     */
    public boolean isHorizontalScroll;

    public HorizontalDisablePtrFrameLayout(Context context) {
        this(context, null);
    }

    public HorizontalDisablePtrFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public HorizontalDisablePtrFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initGestureDetector();
    }

    private void initGestureDetector() {
        gestureDetector = new GestureDetectorCompat(getContext(), new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // The angle is taken from the per-step distances. For example, dx=10 and dy=5 give
                // about 26.6°, which counts as horizontal. dx=3 and dy=10 give about 73.3°, which
                // does not.
                double atan = Math.atan2(Math.abs(distanceY),Math.abs(distanceX));
                LogUtils.i("HorizontalDisablePtrFrameLayout","angle-->"+(180 * atan)/Math.PI);
                if((180 * atan)/Math.PI < 50){//角度小于50，视为横向滑动
                    isHorizontalScroll = true;
                    return true;
                }else{
                    isHorizontalScroll = false;
                    return false;
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Every event is fed to the detector once, first, so it tracks the full gesture
        // whatever the parent call returns.
        boolean horizontal = gestureDetector.onTouchEvent(ev);
        // super is evaluated first, so the parent's interception logic sees every event. Putting
        // horizontal first would let && skip that call.
        return super.onInterceptTouchEvent(ev)&&horizontal;
    }
}
