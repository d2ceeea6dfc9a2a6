// Stand-in for the XRefreshView library (not served by Maven Central): a frame around one scrolling child; pull down at the top refreshes, pull up (or reaching the end with auto load) loads more.
package com.andview.refreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class XRefreshView extends FrameLayout {

    public interface XRefreshViewListener {
        void onRefresh(boolean isPullDown);

        void onLoadMore(boolean isSilence);

        void onRelease(float direction);

        void onHeaderMove(double headerMovePercent, int offsetY);
    }

    private XRefreshViewListener listener;
    private boolean pullLoadEnable;
    private boolean autoLoadMore;
    private boolean moveForHorizontal;
    private int pinnedTime;
    private boolean loadComplete;
    private boolean refreshing;
    private boolean loadingMore;

    private final int touchSlop;
    /** 拉动超过该距离（像素）松手才触发 */
    private final int triggerDistance;
    private float downX;
    private float downY;

    private final ViewTreeObserver.OnScrollChangedListener scrollChangedListener = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            View content = getContent();
            if (autoLoadMore && content != null && content.canScrollVertically(-1) && !content.canScrollVertically(1)) {
                loadMore(true);
            }
        }
    };

    public XRefreshView(Context context) {
        this(context, null);
    }

    public XRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = (int) (60 * context.getResources().getDisplayMetrics().density);
    }

    public void setXRefreshViewListener(XRefreshViewListener listener) {
        this.listener = listener;
    }

    public void setPullLoadEnable(boolean enable) {
        this.pullLoadEnable = enable;
    }

    public void setPinnedTime(int pinnedTime) {
        this.pinnedTime = pinnedTime;
    }

    public void setAutoLoadMore(boolean autoLoadMore) {
        this.autoLoadMore = autoLoadMore;
    }

    /**
     * true时横向滑动交给子视图，不当作下拉
     */
    public void setMoveForHorizontal(boolean moveForHorizontal) {
        this.moveForHorizontal = moveForHorizontal;
    }

    /**
     * 全部加载完后为true，不再触发加载更多
     */
    public void setLoadComplete(boolean complete) {
        this.loadComplete = complete;
        loadingMore = false;
    }

    public void startRefresh() {
        if (!refreshing) {
            refreshing = true;
            if (listener != null) {
                listener.onRefresh(true);
            }
        }
    }

    public void stopRefresh() {
        refreshing = false;
    }

    public void stopLoadMore() {
        loadingMore = false;
    }

    private View getContent() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    private void loadMore(boolean silence) {
        if (pullLoadEnable && !loadComplete && !loadingMore && !refreshing) {
            loadingMore = true;
            if (listener != null) {
                listener.onLoadMore(silence);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(scrollChangedListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(scrollChangedListener);
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View content = getContent();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                if (content == null || Math.abs(dy) < touchSlop || (moveForHorizontal && Math.abs(dx) > Math.abs(dy))) {
                    break;
                }
                if (dy > 0 && !content.canScrollVertically(-1) && !refreshing) {
                    return true;
                }
                if (dy < 0 && !content.canScrollVertically(1) && pullLoadEnable && !loadComplete) {
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        View content = getContent();
        float dy = event.getY() - downY;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_MOVE:
                if (content != null) {
                    // 阻尼：内容跟随一半的拉动距离
                    content.setTranslationY(dy / 2);
                }
                if (dy > 0 && listener != null) {
                    listener.onHeaderMove(Math.min(1d, dy / 2 / triggerDistance), (int) (dy / 2));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (content != null) {
                    content.setTranslationY(0);
                }
                if (listener != null) {
                    listener.onRelease(dy);
                }
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    if (dy / 2 >= triggerDistance) {
                        startRefresh();
                    } else if (-dy / 2 >= triggerDistance) {
                        loadMore(false);
                    }
                }
                return true;
        }
        return super.onTouchEvent(event);
    }
}
