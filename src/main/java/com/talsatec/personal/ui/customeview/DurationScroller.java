/*
 * Scroller that scales the duration of each five-argument startScroll call by a settable factor;
 * the default of 1 leaves durations unchanged, and ViewPagerCustomDuration installs it in place of
 * ViewPager's own scroller.
 */
package com.talsatec.personal.ui.customeview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class DurationScroller extends Scroller {
    private double scaleFactor = 1;

    public DurationScroller(Context context) {
        super(context);
    }

    public DurationScroller(Context context,
                                       Interpolator interpolator) {
        super(context, interpolator);
    }

    @SuppressLint("NewApi")
    public DurationScroller(Context context,
                                       Interpolator interpolator, boolean flywheel) {
        super(context, interpolator, flywheel);
    }


    public void setScrollDurationFactor(double factor) {
        scaleFactor = factor;
    }
    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // With factor 1.2, a 250 ms scroll runs 300 ms; the int cast truncates, so factor 0.5
        // turns 251 into 125.
        super.startScroll(startX, startY, dx, dy, (int) (duration * scaleFactor));
    }
}
