/*
 * ScrollView that takes over a touch gesture once the finger moves vertically farther than the
 * system touch slop from where it went down, so a child view cannot keep a vertical drag.
 */
package com.talsatec.personal.ui.customeview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

public class NestedScrollView extends ScrollView {
    private int touchSlop = 0;
    private int downY = 0;

    public NestedScrollView(Context context) {
        super(context);
        init(context);
    }

    public NestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = (int) event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // take over vertical drags longer than the touch slop
                if (Math.abs((int) (event.getY() - downY)) > touchSlop) {
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(event);
    }
}
