/*
 * Pull-to-refresh RecyclerView on PtrFrameLayout: a DefaultHeaderView above a
 * LoadMoreRecyclerView, the ScrollView wrapper that holds the RecyclerView and shows a
 * DefaultFooterView for load-more. setupViews builds the views lazily through pullView, headerView
 * and footerView. It then wires a PtrHandler that starts each refresh once and a PtrUIHandler that
 * relays every frame state to the header and the wrapper. refreshInProgress and the wrapper's
 * refreshing flag keep a refresh and a load-more from overlapping. The header is hidden after
 * onRefreshComplete and shown again when a pull resets or begins.
 */
package com.talsatec.personal.ui.customeview.pullView;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.talsatec.personal.ui.customeview.viewflow.BetterLinearLayoutManager;
import com.talsatec.personal.ui.pullView.DefaultFooterView;
import com.talsatec.personal.ui.pullView.DefaultHeaderView;
import com.talsatec.personal.ui.listener.ImageLoaderScrollListener;
import com.nostra13.universalimageloader.core.ImageLoader;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

import jp.wasabeef.recyclerview.animators.SlideInRightAnimator;

/**
 * 上拉加载   下拉刷新
 */
public class PullRecyclerView extends PullViewBase {

    private RecyclerView recyclerView;
    private LoadMoreRecyclerView loadMore;
    private DefaultHeaderView header;
    private DefaultFooterView footer;
    private OnPullListener pullListener;
    private boolean refreshInProgress = false;


    public PullRecyclerView(Context context) {
        super(context);
        setupViews(context);
        // Built in code, so onFinishInflate is run by hand once setupViews has added the header
        // and content.
        onFinishInflate();
    }

    public PullRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupViews(context);
    }

    private void setupViews(Context context) {
        // pullView already sets the field lazily, so assigning its result keeps the same instance;
        // header and footer are filled the same way.
        recyclerView = (RecyclerView) pullView();
        header = (DefaultHeaderView) headerView();
        footer = (DefaultFooterView) footerView();
        setHeaderView(header);
        // The wrapper receives the RecyclerView and footer; it must exist before setOnPullListener
        // or checkCanDoRefresh is called, since both use it without a null check.
        loadMore = new LoadMoreRecyclerView(context,recyclerView,footer);
        addView(loadMore);
        setLoadingMinTime(0);
        setEnabledNextPtrAtOnce(true);
        setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View view, View view1) {
                return PullRecyclerView.this.checkCanDoRefresh(ptrFrameLayout,view,view1);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                if (!refreshInProgress) {
                    // The header may be GONE after the last onRefreshComplete, so it is shown
                    // again before the refresh plays.
                    header.setVisibility(VISIBLE);
                    if (pullListener != null) {
                        pullListener.onRefresh(recyclerView);
                    }
                    header.onUIRefreshBegin(ptrFrameLayout);
                    // reset clears the wrapper's refreshing flag, so setRefreshing(true) comes
                    // after it to keep load-more blocked for the whole refresh.
                    loadMore.reset();
                    refreshInProgress = true;
                    loadMore.setRefreshing(refreshInProgress);
                }
            }
        });
        addPtrUIHandler(new PtrUIHandler() {
            @Override
            public void onUIReset(PtrFrameLayout ptrFrameLayout) {
                // Clearing the flag lets the next pull refresh even without onRefreshComplete, and
                // the header is made visible for that pull.
                refreshInProgress = false;
                header.onUIReset(ptrFrameLayout);
                loadMore.onUIReset(ptrFrameLayout);
                header.setVisibility(VISIBLE);
            }

            @Override
            public void onUIRefreshPrepare(PtrFrameLayout ptrFrameLayout) {
                header.onUIRefreshPrepare(ptrFrameLayout);
                loadMore.onUIRefreshPrepare(ptrFrameLayout);
            }

            @Override
            public void onUIRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                header.onUIRefreshBegin(ptrFrameLayout);
                loadMore.onUIRefreshBegin(ptrFrameLayout);
                header.setVisibility(VISIBLE);

            }

            @Override
            public void onUIRefreshComplete(PtrFrameLayout ptrFrameLayout) {
                header.onUIRefreshComplete(ptrFrameLayout);
                loadMore.onUIRefreshComplete(ptrFrameLayout);
            }

            @Override
            public void onUIPositionChange(PtrFrameLayout ptrFrameLayout, boolean b, byte b1, PtrIndicator ptrIndicator) {
                header.onUIPositionChange(ptrFrameLayout, b, b1, ptrIndicator);
                loadMore.onUIPositionChange(ptrFrameLayout, b, b1, ptrIndicator);
            }
        });

    }

    @Override
    public View pullView() {
        if(recyclerView==null){
            recyclerView = new RecyclerView(getContext());
            // Vertical, non-reversed list layout; item add and remove animations slide in from the
            // right and last 220 ms each.
            BetterLinearLayoutManager layoutManager = new BetterLinearLayoutManager(getContext(),BetterLinearLayoutManager.VERTICAL,false);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setHasFixedSize(true);
            recyclerView.addOnScrollListener(new ImageLoaderScrollListener(ImageLoader.getInstance(), true, true));
            recyclerView.setItemAnimator(new SlideInRightAnimator());
            recyclerView.getItemAnimator().setAddDuration(220);
            recyclerView.getItemAnimator().setRemoveDuration(220);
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
    public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View view, View view1) {
        // A refresh is allowed only when the ScrollView wrapper is at its top (scrollY 0) and no
        // load-more is running; the arguments are not used.
        return loadMore.getScrollY() <= 0 && !loadMore.isLoading();
    }

    @Override
    public boolean checkCanDoLoading(PtrFrameLayout ptrFrameLayout, View view, View view1) {
        // Always false, so the frame never starts a pull-up; load-more comes from the wrapper's
        // bottom detection.
        return false;
    }


    @Override
    public void onRefreshComplete() {
        // Ends the frame's refresh, resets the wrapper so load-more is enabled again, and hides
        // the header until the next pull shows it.
        refreshComplete();
        header.onUIRefreshComplete(this);
        loadMore.reset();
        refreshInProgress = false;
        header.setVisibility(GONE);
    }

    @Override
    public void onLoadComplete(boolean success,CharSequence msg) {
        loadMore.onLoadComplete(success,msg);
    }

    public void onLoadComplete(boolean isSuccess) {
        loadMore.onLoadComplete(isSuccess, null);
    }

    @Override
    public void onLoadError(String errorMsg) {
        loadMore.onLoadingError(errorMsg);
    }

    public void setOnPullListener(OnPullListener l) {
        pullListener = l;
        loadMore.setOnPullListener(l);
    }

    public void setLayoutManager(RecyclerView.LayoutManager layout){
        // Replaces the vertical BetterLinearLayoutManager set up in pullView.
        recyclerView.setLayoutManager(layout);
    }

    public void setAdapter(RecyclerView.Adapter adpater){
        recyclerView.setAdapter(adpater);
    }

    /**
     * onRefresh comes from the frame's refresh start and onLoadMore from the wrapper's
     * performLoadMore; both receive the inner RecyclerView.
     */
    public interface OnPullListener {
        public void onRefresh(RecyclerView recyclerView);
        public void onLoadMore(RecyclerView recyclerView);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }
}
