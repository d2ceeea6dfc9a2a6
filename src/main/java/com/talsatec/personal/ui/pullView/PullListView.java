/*
 * Pull-to-refresh frame around a ListView that also loads more rows at the bottom. It builds a
 * DefaultHeaderView as the header and hands a ListView with a DefaultFooterView to a
 * LoadMoreListView, then forwards every PtrUIHandler callback to both. Refresh and load-more
 * report to one OnPullListener. The refreshing flag makes onRefresh fire once per refresh, and
 * each refresh resets the load-more state. Callers end a refresh with onRefreshComplete and a load
 * with onLoadComplete or onLoadError.
 */
package com.talsatec.personal.ui.pullView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

public class PullListView extends PullViewBase {
    private LoadMoreListView loadMoreList;
    private DefaultHeaderView header;
    private DefaultFooterView footer;
    private ListView listView;

    private OnPullListener pullListener;
    private boolean refreshing = false;

    public PullListView(Context context) {
        super(context);
        initView(context);
        // A view built in code goes through no XML inflation, so onFinishInflate is called by hand
        // once the children exist.
        this.onFinishInflate();
    }

    public PullListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PullListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        setHeaderView(headerView());

        // pullView() creates the ListView on its first call; setAdapter and checkCanDoRefresh
        // later use the same instance.
        loadMoreList = new LoadMoreListView(context, (ListView) pullView());
        // The local footer shadows the field, but footerView() has just stored the same instance
        // in it.
        DefaultFooterView footer = (DefaultFooterView) footerView();
        footer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A footer click retries a load, for example after onLoadError, unless a completed
                // load has turned loading off.
                if (loadMoreList.canLoadMore()) {
                    loadMoreList.performLoadingMore();
                }
            }
        });
        loadMoreList.setFooterView(footer);
        addView(loadMoreList);

        setLoadingMinTime(0);
        setEnabledNextPtrAtOnce(true);
        setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PullListView.this.checkCanDoRefresh(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Guards against a second onRefreshBegin during one refresh; loadMoreList.reset()
                // drops any pending load and re-enables loading for the fresh data.
                if (!refreshing) {
                    if (pullListener != null) {
                        pullListener.onRefresh((ListView) pullView());
                    }
                    header.onUIRefreshBegin(frame);
                    loadMoreList.reset();
                    refreshing = true;
                }
            }
        });
        addPtrUIHandler(new PtrUIHandler() {
            @Override
            public void onUIReset(PtrFrameLayout frame) {
                refreshing = false;
                header.onUIReset(frame);
                // loadMoreList receives the same callbacks, so its refreshing flag stays set from
                // refresh begin until completion or reset.
                loadMoreList.onUIReset(frame);
            }

            @Override
            public void onUIRefreshPrepare(PtrFrameLayout frame) {
                header.onUIRefreshPrepare(frame);
                loadMoreList.onUIRefreshPrepare(frame);
            }

            @Override
            public void onUIRefreshBegin(PtrFrameLayout frame) {
                header.onUIRefreshBegin(frame);
                loadMoreList.onUIRefreshBegin(frame);
            }

            @Override
            public void onUIRefreshComplete(PtrFrameLayout frame) {
                header.onUIRefreshComplete(frame);
                loadMoreList.onUIRefreshComplete(frame);
            }

            @Override
            public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
                header.onUIPositionChange(frame, isUnderTouch, status, ptrIndicator);
                loadMoreList.onUIPositionChange(frame, isUnderTouch, status, ptrIndicator);
            }
        });
    }

    @Override
    public View pullView() {
        if (listView == null) {
            listView = new ListView(getContext());
        }
        return listView;
    }

    @Override
    public View headerView() {
        if (header == null) {
            header = new DefaultHeaderView(getContext());
        }
        return header;
    }

    @Override
    public View footerView() {
        if (footer == null) {
            footer = new DefaultFooterView(getContext());
        }
        return footer;
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // No pull starts while a load-more is running, and one starts only when the ListView
        // itself is scrolled to the top.
        return !loadMoreList.isLoading() && PtrDefaultHandler.checkContentCanBePulledDown(frame, pullView(), header);
    }

    @Override
    public boolean checkCanDoLoading(PtrFrameLayout frame, View content, View footer) {
        // The frame's own bottom loading is never used; LoadMoreListView handles load-more.
        return false;
    }

    @Override
    public void onRefreshComplete() {
        // Finishes the frame's refresh, sets the header to its completed look directly, and clears
        // the load-more state so the new data can page again.
        refreshComplete();
        header.onUIRefreshComplete(PullListView.this);
        loadMoreList.reset();
        refreshing = false;
    }

    @Override
    public void onLoadComplete(boolean loadMore, CharSequence text) {
        loadMoreList.onLoadComplete(loadMore, text);
    }

    public void onLoadComplete(boolean loadMore) {
        // Null text makes the footer show ptr_no_more when loadMore is true.
        loadMoreList.onLoadComplete(loadMore, null);
    }

    @Override
    public void onLoadError(String errorMessage) {
        loadMoreList.onLoadingError(errorMessage);
    }

    public void setOnPullListener(OnPullListener listener) {
        this.pullListener = listener;
        // Both paths share one listener: onRefresh from a pull, and onLoadMore from
        // LoadMoreListView.
        loadMoreList.setOnPullListener(listener);
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        loadMoreList.setOnScrollListener(listener);
    }

    public void setOnItemClientListener(AdapterView.OnItemClickListener listener) {
        View loadMoreView = loadMoreList.loadMoreView();
        if (loadMoreView instanceof ListView) {
            ((ListView) loadMoreView).setOnItemClickListener(listener);
        }
    }

    public void setAdapter(ListAdapter adapter) {
        // The footer is only added to the list once an adapter is set, since
        // LoadMoreListView.addFooterView needs one.
        listView.setAdapter(adapter);
    }

    public ListAdapter getAdapter() {
        return listView.getAdapter();
    }

    /**
     * onRefresh is called once per pull-to-refresh, and onLoadMore is called when scrolling stops
     * at the bottom or the footer is clicked.
     */
    public static interface OnPullListener {
        public void onRefresh(ListView listView);

        public void onLoadMore(ListView listView);
    }
}
