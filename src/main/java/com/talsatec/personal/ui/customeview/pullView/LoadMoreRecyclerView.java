/*
 * Wraps a RecyclerView in a vertical ScrollView so that reaching the bottom starts a load-more,
 * with a footer shown under the list. The constructor nests the RecyclerView inside a LinearLayout
 * container. onScrollChanged detects the bottom and calls tryLoadMore, which calls performLoadMore
 * to add the footer, show its loading state and notify the listener. Three flags gate this:
 * loading lasts until onLoadComplete or onLoadingError; refreshing is on while the pull-to-refresh
 * frame reports a refresh through the PtrUIHandler callbacks; loadMoreEnabled is cleared after a
 * successful completion. reset restores all three.
 */
package com.talsatec.personal.ui.customeview.pullView;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.talsatec.personal.ui.pullView.DefaultFooterView;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

/**
 * 实现上拉加载更多
 */
public class LoadMoreRecyclerView extends LoadMoreViewBaseCompat implements PtrUIHandler{

    /**
     * Sole child of the ScrollView; it holds the RecyclerView at index 0 and, while shown, the
     * footer at index 1.
     */
    private LinearLayout container;
    private RecyclerView recyclerView;
    private DefaultFooterView footer;
    private PullRecyclerView.OnPullListener pullListener;
    private boolean loading = false;
    private boolean refreshing = false;
    private boolean loadMoreEnabled = true;
    private int downY = 0;
    private int touchSlop = 0;

    public LoadMoreRecyclerView(Context context, RecyclerView view, DefaultFooterView footerView) {
        super(context);
        setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        // setup must run first because the next lines add views into the container it creates.
        setup(context);
        recyclerView = view;
        footer = footerView;
        recyclerView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        container.addView(recyclerView);
        addView(container);
        // Minimum vertical finger travel, in pixels, before shouldInterceptTouch claims a drag.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    //滑动到底部时加载更多
    private void tryLoadMore() {
        if (loading || refreshing || !loadMoreEnabled) {
            return;
        }
        // Set before performLoadMore, so a listener that finishes synchronously can clear it.
        loading = true;
        performLoadMore();
    }

    /**
     * Public entry that checks none of the flags, so a caller can start a load directly;
     * addFooterView keeps the footer from being inserted twice.
     */
    public void performLoadMore() {
        addFooterView(footer);
        footer.onLoading(null);
        if(pullListener!=null){
            pullListener.onLoadMore(recyclerView);
        }
    }

    @Override
    public View loadMoreView() {
        return recyclerView;
    }

    @Override
    public void addFooterView(View view) {
        // Adding a view that already has a parent throws, so the footer is inserted only when
        // absent; index 1 places it under the RecyclerView.
        if(container.indexOfChild(view)==-1){
            container.addView(view,1);
        }
    }

    @Override
    public void removeFooterView(View view) {
        if(container.indexOfChild(view)!=-1){
            container.removeView(view);
        }
    }

    @Override
    public void onUIReset(PtrFrameLayout ptrFrameLayout) {
        refreshing = false;
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout ptrFrameLayout) {

    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout ptrFrameLayout) {
        refreshing = true;
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout ptrFrameLayout) {
        refreshing = false;
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout ptrFrameLayout, boolean b, byte b1, PtrIndicator ptrIndicator) {

    }

    private void setup(Context context) {
        container = new LinearLayout(context);
        container.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        container.setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * PullRecyclerView calls this when a refresh begins and when it completes, re-enabling
     * load-more for the new data.
     */
    public void reset() {
        loadMoreEnabled = true;
        loading = false;
        refreshing = false;
    }

    /**
     * On success the footer stays with its completion message and loadMoreEnabled turns false, so
     * scrolling to the bottom starts nothing until reset; on failure the footer is removed and the
     * next bottom scroll can try again.
     */
    public void onLoadComplete(boolean success, CharSequence msg) {
        if (success) {
            loadMoreEnabled = false;
            loading = false;
            footer.onLoadComplete(true, msg);
        } else {
            removeFooterView(footer);
            loading = false;
        }
    }

    public void onLoadingError(String errorMsg) {
        // The footer stays visible showing the error, and loading clears so another scroll to the
        // bottom calls tryLoadMore again.
        footer.onLoadError(null, 0, errorMsg);
        loading = false;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Bottom test: with a measured height of 800 and a scrollY of 400 the visible bottom is
        // 1200, so content 1200 tall or shorter triggers tryLoadMore; further scroll events at the
        // bottom are absorbed by the loading flag.
        int scrollViewMeasuredHeight = getMeasuredHeight();
        int scrollViewHeight = getScrollY() + scrollViewMeasuredHeight;
        int actualHeight = getChildAt(0).getMeasuredHeight();
        if (scrollViewHeight >= actualHeight) {
            tryLoadMore();
        }
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return shouldInterceptTouch(ev);
    }

    private boolean shouldInterceptTouch(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = (int) ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dis = Math.abs(ev.getY() - downY);
                // Once the finger has moved more than touchSlop from the down point, the
                // ScrollView takes the gesture from the RecyclerView, so its own scroll changes
                // drive the bottom check.
                if (dis > touchSlop) {
                    return true;
                }
        }
        return super.onInterceptTouchEvent(ev);
    }

    public boolean isLoading() {
        return loading;
    }
    public boolean canLoadMore(){
        return loadMoreEnabled;
    }

    public void setRefreshing(boolean refreshing) {
        // PullRecyclerView sets this to true when a refresh starts, so no load-more begins during
        // the refresh.
        this.refreshing = refreshing;
    }

    public void setOnPullListener(PullRecyclerView.OnPullListener listener) {
        this.pullListener = listener;
    }
}
