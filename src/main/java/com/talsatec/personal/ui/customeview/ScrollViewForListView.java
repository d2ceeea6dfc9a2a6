/*
 * Scroll view that takes a touch gesture away from its children once the finger has moved
 * vertically more than the system touch slop.
 */
package com.talsatec.personal.ui.customeview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

public class ScrollViewForListView extends ScrollView {

    private int touchSlop = 0;
    /**
     * Y of the last ACTION_DOWN. It is not updated on moves, so distance is measured from where
     * the touch began.
     */
    private int lastTouchY = 0;

    public ScrollViewForListView(Context context) {
        super(context);
        initTouchSlop(context);
    }
    public ScrollViewForListView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initTouchSlop(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measures with the height given by the parent so the view stays within its bounds and can scroll.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void initTouchSlop(Context context){
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()){
            case MotionEvent.ACTION_DOWN:
                lastTouchY = (int)ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // With an 8 px slop and a touch that starts at 100, a move to 110 differs by 10
                // and is intercepted. A move to 105 goes on to the superclass.
                if(Math.abs((int)(ev.getY() - lastTouchY)) > touchSlop){
                    //纵向滑动超过阈值时拦截事件
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                break;
            case MotionEvent.ACTION_CANCEL:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

}
