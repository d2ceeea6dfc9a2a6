/*
 * Pull-to-refresh list on PtrFrameLayout: a DefaultHeaderView above a LoadMoreListView, which
 * wraps a ListView and a DefaultFooterView for load-more. setupViews wires a PtrHandler that
 * starts refreshes and a PtrUIHandler that relays each frame state change to both the header and
 * the load-more wrapper. The refreshInProgress flag is set when a refresh begins and cleared on UI
 * reset or onRefreshComplete, so one refresh cannot notify the listener twice. Callers answer the
 * listener with onRefreshComplete, onLoadComplete or onLoadError.
 */
package com.talsatec.personal.ui.customeview.pullView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.talsatec.personal.ui.pullView.DefaultFooterView;
import com.talsatec.personal.ui.pullView.DefaultHeaderView;
import com.talsatec.personal.ui.pullView.LoadMoreListView;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

/**
 * 实现上拉加载  下拉刷新
 */
public class PullListView extends PullViewBase {

    private ListView listView;
    private LoadMoreListView loadMoreListView;
    private DefaultHeaderView header;
    private DefaultFooterView footer;
    private OnPullListener pullListener;
    private boolean refreshInProgress = false;

    public PullListView(Context context) {
        super(context);
        setupViews(context);
        // A view built in code is never inflated, so the frame's finish-inflate setup is run here
        // by hand, after setupViews has added the children.
        onFinishInflate();
    }

    public PullListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflated instances get onFinishInflate from the framework once inflation ends, so it is
        // not called here.
        setupViews(context);
    }

    public PullListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupViews(context);
    }

    private void setupViews(Context context) {
        // headerView() and pullView() create their views lazily, so these calls also fill the
        // header and listView fields used later; the cast holds because pullView only builds a
        // ListView.
        View headerView = headerView();
        setHeaderView(headerView);
        loadMoreListView = new LoadMoreListView(context,
                (ListView) pullView());
        DefaultFooterView footerView = (DefaultFooterView) footerView();
        // Tapping the footer starts another load only while the wrapper still reports that it can
        // load more.
        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(loadMoreListView.canLoadMore()){
                    loadMoreListView.performLoadingMore();
                }
            }
        });
        loadMoreListView.setFooterView(footerView);
        addView(loadMoreListView);
        setLoadingMinTime(0);
        setEnabledNextPtrAtOnce(true);
        setPtrHandler(new PtrHandler() {

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame,
                                             View content, View header) {
                return PullListView.this.checkCanDoRefresh(frame,
                        content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Guards against a second begin while a refresh is pending: the listener is told
                // first, then the header, and the load-more state is reset.
                if (!refreshInProgress) {
                    if (pullListener != null) {
                        pullListener.onRefresh((ListView) pullView());
                    }
                    header.onUIRefreshBegin(frame);
                    loadMoreListView.reset();
                    refreshInProgress = true;
                }
            }
        });
        // Each frame UI callback is forwarded to both the header and the load-more wrapper, so
        // both follow the pull state.
        addPtrUIHandler(new PtrUIHandler() {
            @Override
            public void onUIReset(PtrFrameLayout ptrFrameLayout) {
                // Clearing the flag here lets the next pull start a refresh even if
                // onRefreshComplete was never called.
                refreshInProgress = false;
                header.onUIReset(ptrFrameLayout);
                loadMoreListView.onUIReset(ptrFrameLayout);
            }

            @Override
            public void onUIRefreshPrepare(PtrFrameLayout ptrFrameLayout) {
                header.onUIRefreshPrepare(ptrFrameLayout);
                loadMoreListView.onUIRefreshPrepare(ptrFrameLayout);
            }

            @Override
            public void onUIRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                header.onUIRefreshBegin(ptrFrameLayout);
                loadMoreListView.onUIRefreshBegin(ptrFrameLayout);
            }

            @Override
            public void onUIRefreshComplete(PtrFrameLayout ptrFrameLayout) {
                header.onUIRefreshComplete(ptrFrameLayout);
                loadMoreListView.onUIRefreshComplete(ptrFrameLayout);
            }

            @Override
            public void onUIPositionChange(PtrFrameLayout ptrFrameLayout, boolean b, byte b1,
                                           PtrIndicator ptrIndicator) {
                header.onUIPositionChange(ptrFrameLayout, b, b1, ptrIndicator);
                loadMoreListView.onUIPositionChange(ptrFrameLayout, b, b1, ptrIndicator);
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
    public boolean checkCanDoRefresh(PtrFrameLayout frame,
                                     View content, View header) {
        // A refresh may start only when no load-more is running and the ListView itself, not the
        // wrapper passed as content, can be pulled down from its top.
        return !loadMoreListView.isLoading()
                && PtrDefaultHandler.checkContentCanBePulledDown(frame, pullView(), header);
    }

    @Override
    public boolean checkCanDoLoading(PtrFrameLayout frame, View content,
                                     View header) {
        // Always false, so the frame never starts a pull-up; load-more comes from the wrapper and
        // from the footer tap.
        return false;
    }

    @Override
    public void onRefreshComplete() {
        // Ends the frame's refresh, then returns the header and load-more state to idle so the
        // next pull and the next load-more can start.
        refreshComplete();
        header.onUIRefreshComplete(PullListView.this);
        loadMoreListView.reset();
        refreshInProgress = false;
    }

    @Override
    public void onLoadComplete(boolean isSuccess, CharSequence msg) {
        loadMoreListView.onLoadComplete(isSuccess, msg);
    }

    /**
     * Same as the two-argument form, with no message.
     */
    public void onLoadComplete(boolean isSuccess) {
        loadMoreListView.onLoadComplete(isSuccess, null);
    }

    @Override
    public void onLoadError(String errorMsg) {
        loadMoreListView.onLoadingError(errorMsg);
    }

    /*
     * 设置监听Pull监听
     */
    public void setOnPullListener(OnPullListener l) {
        // The same listener also goes to the load-more wrapper.
        pullListener = l;
        loadMoreListView.setOnPullListener(l);
    }

    /*
     * 设置List监听
     */
    public void setOnScrollListener(AbsListView.OnScrollListener l) {
        loadMoreListView.setOnScrollListener(l);
    }

    /*
     * 设置Item Click监听
     */
    public void setOnItemClientListener(AdapterView.OnItemClickListener l) {
        // The listener is set only when the wrapper's content is a ListView.
        View contentView = loadMoreListView.loadMoreView();
        if (contentView instanceof ListView) {
            ((ListView) contentView).setOnItemClickListener(l);
        }
    }

    public void setAdapter(ListAdapter adapter) {
        // listView was filled by pullView() during construction, so this goes straight to that
        // list.
        listView.setAdapter(adapter);

    }

    public ListAdapter getAdapter() {
        return listView.getAdapter();
    }

    public interface OnPullListener extends com.talsatec.personal.ui.pullView.PullListView.OnPullListener {
        public void onRefresh(ListView listView);

        public void onLoadMore(ListView listView);
    }
}
