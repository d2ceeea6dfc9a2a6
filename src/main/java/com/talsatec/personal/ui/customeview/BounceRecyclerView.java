package com.talsatec.personal.ui.customeview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * 带回弹效果的列表容器：列表已到顶部（或底部）时继续拖动，列表跟着手指移动一半的距离，
 * 松手后弹回原位。列表本身通过 getRecyclerView() 取得并设置。
 */
public class BounceRecyclerView extends FrameLayout {

    private static final int BOUNCE_DURATION = 300;

    private RecyclerView recyclerView;
    private final int touchSlop;
    private float downY;
    private float lastY;
    private boolean bouncing;

    public BounceRecyclerView(Context context) {
        this(context, null);
    }

    public BounceRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        recyclerView = new RecyclerView(context);
        recyclerView.setOverScrollMode(OVER_SCROLL_NEVER);
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                bouncing = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (Math.abs(dy) > touchSlop) {
                    // 向下拉且列表已到顶，或向上推且列表已到底，才由容器接管
                    boolean atTop = dy > 0 && !recyclerView.canScrollVertically(-1);
                    boolean atBottom = dy < 0 && !recyclerView.canScrollVertically(1);
                    if (atTop || atBottom) {
                        bouncing = true;
                        lastY = ev.getY();
                        return true;
                    }
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!bouncing) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - lastY;
                lastY = ev.getY();
                // 阻尼：手指移动的一半
                recyclerView.setTranslationY(recyclerView.getTranslationY() + dy / 2);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                bouncing = false;
                recyclerView.animate().translationY(0).setDuration(BOUNCE_DURATION).start();
                return true;
            default:
                return true;
        }
    }
}
