/*
 * Wraps a RecyclerView in a pull-to-refresh frame and adds a load-more footer beneath it. The
 * frame's refresh handler calls the registered OnPullListener once per refresh, guarded by the
 * refreshing flag. Every UI callback of the frame is forwarded to both the header and the
 * LoadMoreRecyclerView that holds the list and footer. Callers report results back through
 * onRefreshComplete, onLoadComplete and onLoadError, which reset or update the header and footer.
 */
package com.talsatec.personal.ui.pullView;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.talsatec.personal.ui.customeview.viewflow.BetterLinearLayoutManager;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

public class PullRecyclerView extends PullViewBase {

    private RecyclerView recyclerView;
    private DefaultHeaderView header;
    private DefaultFooterView footer;
    private LoadMoreRecyclerView loadMoreView;
    // true while a refresh is in progress, false initially and after it completes
    private boolean refreshing = false;
    private OnPullListener pullListener;

    public PullRecyclerView(Context context) {
        super(context);
        init(context);
        // Inflation from XML would call onFinishInflate itself; in code-only construction it is
        // invoked by hand so the frame processes the header and content added in init.
        onFinishInflate();
    }

    public PullRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // The superclass constructor has finished but these fields are still null here, so each
        // getter creates its view on this first call.
        recyclerView = (RecyclerView) pullView();
        header = (DefaultHeaderView) headerView();
        footer = (DefaultFooterView) footerView();

        setHeaderView(header);

        // The wrapper that owns the list and footer becomes the frame's content child; the header
        // was set just above.
        loadMoreView = new LoadMoreRecyclerView(context, recyclerView, footer);
        addView(loadMoreView);

        // no minimum display time for the loading header
        setLoadingMinTime(0);
        setEnabledNextPtrAtOnce(true);
        setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PullRecyclerView.this.checkCanDoRefresh(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                //重复刷新处理
                if (!refreshing) {
                    if (pullListener != null) {
                        pullListener.onRefresh(recyclerView);
                    }
                    header.onUIRefreshBegin(frame);
                    loadMoreView.reset();
                    refreshing = true;
                    loadMoreView.setRefreshing(refreshing);
                }
            }
        });

        addPtrUIHandler(new PtrUIHandler() {

            @Override
            public void onUIReset(PtrFrameLayout frame) {
                // Clearing the flag here as well as in onRefreshComplete lets the next pull start
                // a refresh again.
                refreshing = false;

                header.onUIReset(frame);
                PullRecyclerView.this.loadMoreView.onUIReset(frame);
            }

            @Override
            public void onUIRefreshPrepare(PtrFrameLayout frame) {
                header.onUIRefreshPrepare(frame);
                PullRecyclerView.this.loadMoreView.onUIRefreshPrepare(frame);
            }

            @Override
            public void onUIRefreshBegin(PtrFrameLayout frame) {
                header.onUIRefreshBegin(frame);
                PullRecyclerView.this.loadMoreView.onUIRefreshBegin(frame);
            }

            @Override
            public void onUIRefreshComplete(PtrFrameLayout frame) {
                header.onUIRefreshComplete(frame);
                PullRecyclerView.this.loadMoreView.onUIRefreshComplete(frame);
            }

            @Override
            public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
                header.onUIPositionChange(frame, isUnderTouch, status, ptrIndicator);
                PullRecyclerView.this.loadMoreView.onUIPositionChange(frame, isUnderTouch, status, ptrIndicator);
            }
        });
    }

    @Override
    public View pullView() {
        // Built lazily so init can call it; the default is a vertical, non-reversed list that
        // setLayoutManager can replace.
        if (recyclerView == null) {
            recyclerView = new RecyclerView(getContext());
            BetterLinearLayoutManager linearLayoutManager = new BetterLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(linearLayoutManager);
        }
        return recyclerView;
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
        // Blocks pull-to-refresh while the footer wrapper is scrolled past its top or a load-more
        // is still running.
        return loadMoreView.getScrollY() <= 0 && !loadMoreView.isLoading();
    }

    @Override
    public boolean checkCanDoLoading(PtrFrameLayout frame, View content, View header) {
        // Fixed at false, so this hook never allows a load from the frame.
        return false;
    }

    @Override
    public void onRefreshComplete() {
        // refreshComplete tells the frame to end the refresh; header and footer are then reset
        // directly and the flag cleared so the next pull is accepted.
        refreshComplete();

        header.onUIRefreshComplete(this);
        loadMoreView.reset();

        refreshing = false;
    }

    @Override
    public void onLoadComplete(boolean hasMore, CharSequence completeMessage) {
        loadMoreView.onLoadComplete(hasMore, completeMessage);
    }

    public void onLoadComplete(boolean hasMore) {
        // Same as the two-argument form, with a null completion message.
        loadMoreView.onLoadComplete(hasMore, null);
    }

    @Override
    public void onLoadError(String error) {
        loadMoreView.onLoadingError(error);
    }

    public void setOnPullListener(OnPullListener pullListener) {
        this.pullListener = pullListener;
        // The same listener is also handed to the footer wrapper; this class itself calls only
        // onRefresh.
        loadMoreView.setOnPullListener(pullListener);
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    public interface OnPullListener {

        void onRefresh(RecyclerView recyclerView);

        void onLoadMore(RecyclerView recyclerView);

    }

}
