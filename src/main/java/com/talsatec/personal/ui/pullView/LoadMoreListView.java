/*
 * Wraps a ListView to load more rows at the bottom. A scroll listener it installs records whether
 * the last rows are visible. When scrolling stops there, it asks for more through
 * OnPullListener.onLoadMore and shows a DefaultFooterView as a list footer. The loading,
 * moreEnabled and refreshing flags gate that request; the owner sets refreshing through the
 * PtrUIHandler callbacks. Each load ends with onLoadComplete, onLoadingError or reset, and
 * setFooterView must be called before any load starts.
 */
package com.talsatec.personal.ui.pullView;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

/**
 * 加载更多列表
 */
public class LoadMoreListView extends LoadMoreViewBase implements PtrUIHandler {
    private ListView listView;
    private DefaultFooterView footerView;
    private PullListView.OnPullListener pullListener;
    /**
     * The list's own scroll listener is taken by this class, so outside listeners only receive
     * events forwarded from it.
     */
    private AbsListView.OnScrollListener scrollListener;
    private boolean atBottom = false;
    private boolean loading = false;
    private boolean moreEnabled = true;
    private boolean refreshing = false;

    public LoadMoreListView(Context context, ListView list) {
        super(context);
        this.listView = list;
        initView(context);
    }

    private void initView(Context context) {
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setOrientation(LinearLayout.HORIZONTAL);

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollListener != null) {
                    scrollListener.onScrollStateChanged(view, scrollState);
                }
                if (AbsListView.OnScrollListener.SCROLL_STATE_IDLE == scrollState) {
                    if (atBottom) {
                        tryLoadMore();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (scrollListener != null) {
                    scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
                // Counts as bottom one row early: with 20 rows, first visible 12 and 7 visible, 12
                // + 7 = 19 >= 19 is true.
                atBottom = (firstVisibleItem + visibleItemCount) >= (totalItemCount - 1);
            }
        });
        listView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(listView);
    }

    @Override
    public View loadMoreView() {
        return listView;
    }

    @Override
    public void addFooterView(View footer) {
        // The footer is added at most once, and only after an adapter is set.
        if (listView.getFooterViewsCount() <= 0 && listView.getAdapter() != null) {
            listView.addFooterView(footer);
        }
    }

    @Override
    public void removeFooterView(View footer) {
        // Removal is tried only when the list has a footer and its adapter is a
        // HeaderViewListAdapter, the wrapper ListView uses when footers are present.
        if (listView.getFooterViewsCount() > 0 && listView.getAdapter() instanceof HeaderViewListAdapter) {
            listView.removeFooterView(footer);
        }
    }

    public void setOnScrollListener(AbsListView.OnScrollListener onScrollListener) {
        this.scrollListener = onScrollListener;
    }

    public void setOnPullListener(PullListView.OnPullListener listener) {
        this.pullListener = listener;
    }

    private void tryLoadMore() {
        // A running refresh or a finished list blocks loading; the loading flag is checked later,
        // in performLoadingMore.
        if (moreEnabled && !refreshing) {
            performLoadingMore();
        }
    }

    public void performLoadingMore() {
        // shouldLoad is read before loading is set, so a call during a load shows the footer's
        // loading state again but does not call onLoadMore a second time.
        boolean shouldLoad = pullListener != null && !loading;
        // addFooterView's own checks keep the footer from being added twice.
        if (indexOfChild(footerView) == -1) {
            addFooterView(footerView);
        }
        footerView.onLoading(this);
        loading = true;
        if (shouldLoad) {
            pullListener.onLoadMore(listView);
        }
    }

    public boolean isLoading() {
        return loading;
    }

    public void setFooterView(DefaultFooterView footerView) {
        this.footerView = footerView;
    }

    public void onLoadComplete(boolean more, CharSequence text) {
        // A true argument turns off further loading and shows the end text, or ptr_no_more when
        // the text is empty; false only removes the footer.
        if (more) {
            moreEnabled = false;
            loading = false;
            footerView.onLoadComplete(true, text);
        } else {
            removeFooterView(footerView);
            loading = false;
        }
    }

    public void onLoadingError(String errorMessage) {
        footerView.onLoadError(LoadMoreListView.this, 0, errorMessage);
        loading = false;
    }

    public void onUIReset(PtrFrameLayout frame) {
        refreshing = false;
    }

    public void onUIRefreshPrepare(PtrFrameLayout frame) {

    }

    public void onUIRefreshBegin(PtrFrameLayout frame) {
        this.refreshing = true;
    }

    public void onUIRefreshComplete(PtrFrameLayout frame) {
        refreshing = false;
    }

    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {

    }

    /**
     * Run on each refresh: clears the loading state, allows loading again and removes the footer.
     */
    public void reset() {
        this.loading = false;
        this.moreEnabled = true;
        removeFooterView(footerView);
    }

    public boolean canLoadMore() {
        return moreEnabled;
    }
}
