/*
 * ViewPager whose page animations run 1.2 times their normal length, that can report horizontal
 * drag direction, and that can be made to ignore touches. At construction, it uses reflection to
 * replace ViewPager's private scroller with a DurationScroller that keeps the pager's own
 * interpolator. It also builds a gesture detector fed from onInterceptTouchEvent. The detector
 * reports left and right scrolls to an optional listener and clears interceptEnabled on clearly
 * horizontal moves, and ACTION_UP sets it again. IllegalArgumentException thrown during touch
 * handling is printed and treated as unhandled.
 */
package com.talsatec.personal.ui.customeview;

import android.content.Context;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.Interpolator;

import com.talsatec.personal.util.LogUtils;

import java.lang.reflect.Field;

public class ViewPagerCustomDuration extends ViewPager {
    private final String logTag = getClass().getSimpleName();

    private boolean interceptEnabled = true;

    private DurationScroller scroller = null;
    /**
     * When false, onInterceptTouchEvent returns false without feeding the detector, so the pager
     * never takes events away from its children.
     */
    private boolean touchable = true;

    private ScrollDirectionListener scrollDirectionListener;

    public interface ScrollDirectionListener {
        void onScroll(SCROLL_DIRECTION direction, float offset);
    }

    public enum SCROLL_DIRECTION {
        SCROLL_LEFT, SCROLL_RIGHT
    }

    public ViewPagerCustomDuration(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScroller();

    }

    /**
     * This stays null if initScroller fails before creating it.
     */
    private GestureDetectorCompat gestureDetector;

    public ViewPagerCustomDuration(Context context) {
        super(context);
        initScroller();
    }

    /**
     * initialize the DurationScroller, this scroller will be used to replace
     * the reflected Scroller
     */
    private void initScroller() {
        try {
            // Reaches private ViewPager fields by name; if they are absent the exception is
            // logged and scroller and gestureDetector stay null.
            Field mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            Field mInterpolatorField = ViewPager.class.getDeclaredField("sInterpolator");
            mInterpolatorField.setAccessible(true);

            // 新建一个Scroller
            scroller = new DurationScroller(getContext(), (Interpolator) mInterpolatorField.get(null));
            mScroller.set(this, scroller);
            // A factor of 1.2 makes each page animation 20% longer, for example 600 ms becomes 720
            // ms.
            setScrollDurationFactor(1.2);

            gestureDetector = new GestureDetectorCompat(getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                    // Distances are taken as absolute values, and a zero X is replaced with 0.1 so
                    // the Y/X ratio below stays finite.
                    float tDistanceX = Math.abs(distanceX);
                    float tDistanceY = Math.abs(distanceY);
                    if (tDistanceX == 0)
                        tDistanceX = 0.1f;
                    LogUtils.logInfo(logTag, "distanceX = " + distanceX +
                            "  distanceY = " + distanceY);
                    // Only moves with more horizontal than vertical travel count. distanceX is the
                    // previous x minus the current x, so a positive value means the finger moved
                    // left.
                    if (tDistanceX > tDistanceY && scrollDirectionListener != null) {
                        if (scrollDirectionListener != null) {
                            if (distanceX > 0)
                                scrollDirectionListener.onScroll(SCROLL_DIRECTION.SCROLL_LEFT, tDistanceX);
                            else if (distanceX < 0)
                                scrollDirectionListener.onScroll(SCROLL_DIRECTION.SCROLL_RIGHT, tDistanceX);
                        }
                        // For example, distanceX 12 and distanceY 4 give 4 / 12 ≈ 0.33, which is
                        // below 0.5, so interceptEnabled stays false until the next ACTION_UP;
                        // distanceY 8 gives 0.67 and leaves it unchanged.
                        if (tDistanceY / tDistanceX < 0.5f)
                            interceptEnabled = false;
                    }
                    return super.onScroll(e1, e2, distanceX, distanceY);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * set the factor by which the duration will change
     */
    public void setScrollDurationFactor(double scrollFactor) {
        // Requires initScroller to have set the scroller; if scroller is null, this throws
        // NullPointerException.
        scroller.setScrollDurationFactor(scrollFactor);
    }

    public void setScrollDirectionListener(ScrollDirectionListener mScrollDirectionListener) {
        this.scrollDirectionListener = mScrollDirectionListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean ret = false;
        try {
            // An IllegalArgumentException from ViewPager's touch handling is printed, and the
            // event is reported as not consumed.
            ret = super.onTouchEvent(event);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return ret;
    }

    public void setTouchable(boolean touchable) {
        this.touchable = touchable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (touchable) {
            try {
                // Every intercepted event goes through the detector first; ACTION_UP then restores
                // interceptEnabled for the next gesture.
                if (gestureDetector != null)
                    gestureDetector.onTouchEvent(event);
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    interceptEnabled = true;
                }
                if (interceptEnabled) {
                }
                // The intercept decision itself is ViewPager's; an IllegalArgumentException from
                // it is printed and falls through to false.
                return super.onInterceptTouchEvent(event);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        return false;
    }
}
