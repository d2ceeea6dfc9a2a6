/*
 * Puts a RecyclerView in a vertical LinearLayout inside a ScrollView, so the outer view scrolls
 * the list and the footer together. When the scroll reaches the bottom of the container, it shows
 * the DefaultFooterView below the list and calls OnPullListener.onLoadMore once. The loading,
 * refreshing and moreEnabled flags gate that call. The owner ends a load with onLoadComplete or
 * onLoadingError and clears state with reset. refreshing is set through the PtrUIHandler callbacks
 * or setRefreshing.
 */
package com.talsatec.personal.ui.pullView;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

public class LoadMoreRecyclerView extends LoadMoreViewBaseCompat implements PtrUIHandler {
    private RecyclerView recyclerView;
    private DefaultFooterView footerView;
    private PullRecyclerView.OnPullListener pullListener;
    private boolean loading = false;
    private boolean refreshing = false;
    private boolean moreEnabled = true;
    private LinearLayout container;
    /**
     * Y position of the last ACTION_DOWN, used to measure the drag distance when deciding to
     * intercept.
     */
    private int downY = 0;
    private int touchSlop = 0;

    public LoadMoreRecyclerView(Context context, RecyclerView recyclerView, DefaultFooterView footerView) {
        super(context);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        container = new LinearLayout(context);
        // The container is the only ScrollView child, and onScrollChanged reads its height through
        // getChildAt(0).
        container.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        container.setOrientation(LinearLayout.VERTICAL);
        this.footerView = footerView;
        this.recyclerView = recyclerView;
        this.recyclerView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        container.addView(this.recyclerView);
        addView(container);

        // System distance a finger must move before a drag counts as scrolling.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    private void tryLoadMore() {
        //检测是否处于加载更多、刷新和无更多状态
        if (!loading && !refreshing && moreEnabled) {
            // loading is set before performLoadMore, so a listener that completes at once
            // clears it.
            loading = true;
            performLoadMore();
        }
    }

    public void performLoadMore() {
        // Adding is skipped if the footer is already in the container.
        addFooterView(footerView);
        footerView.onLoading(null);
        if(pullListener != null) {
            pullListener.onLoadMore(recyclerView);
        }
    }

    @Override
    public View loadMoreView() {
        return recyclerView;
    }

    @Override
    public void addFooterView(View footer) {
        if(container.indexOfChild(footer) == -1) {
            // Index 1 places the footer just below the RecyclerView, which is the container's
            // first child.
            container.addView(footer, 1);
        }
    }

    @Override
    public void removeFooterView(View footer) {
        if(container.indexOfChild(footer) != -1) {
            container.removeView(footer);
        }
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        refreshing = false;
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {

    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        refreshing = true;
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        refreshing = false;
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {

    }

    /**
     * Clears all three flags; the footer stays in the container until onLoadComplete(false, ...)
     * removes it.
     */
    public void reset() {
        moreEnabled = true;
        loading = false;
        refreshing = false;
    }

    public void onLoadComplete(boolean hasMore, CharSequence text) {
        // True turns off further loading and keeps the footer with end text, falling back to
        // ptr_no_more when the text is empty; false removes the footer.
        if(hasMore) {
            moreEnabled = false;
            loading = false;
            footerView.onLoadComplete(true, text);
        } else {
            removeFooterView(footerView);
            loading = false;
        }
    }

    public void onLoadingError(String errorMessage) {
        footerView.onLoadError(null, 0, errorMessage);
        loading = false;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The bottom is reached when the scroll offset plus the viewport height covers the
        // container. For example, a viewport of 800, a container of 1200 and scrollY 400 give 1200
        // >= 1200.
        if(getScrollY() + getMeasuredHeight() >= getChildAt(0).getMeasuredHeight()) {
            tryLoadMore();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return shouldInterceptTouch(event);
    }

    private boolean shouldInterceptTouch(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = (int)event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // A vertical move past touchSlop is intercepted, so the ScrollView takes the drag
                // from the RecyclerView; smaller moves and other actions fall back to ScrollView's
                // own rule.
                if(Math.abs(event.getY() - downY) > touchSlop) {
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(event);
    }

    public boolean isLoading() {
        return loading;
    }

    public boolean canLoadMore() {
        return moreEnabled;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }

    public void setOnPullListener(PullRecyclerView.OnPullListener listener) {
        this.pullListener = listener;
    }

}
