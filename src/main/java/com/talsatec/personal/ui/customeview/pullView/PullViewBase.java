/*
 * Abstract pull-to-refresh frame on PtrFrameLayout that sets the contract shared by PullListView
 * and PullRecyclerView. Subclasses supply the scrolling content, header and footer views, decide
 * whether a refresh or pull-up may start, and receive completion and error calls. Callers call
 * onRefreshComplete after each refresh and onLoadComplete or onLoadError after each load-more.
 */
package com.talsatec.personal.ui.customeview.pullView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * 基类继承PtrFrameLayout
 */
public abstract class PullViewBase extends PtrFrameLayout {

    public PullViewBase(Context context) {
        super(context);
    }

    public PullViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullViewBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    //需要上拉下拉的view
    public abstract View pullView();

    //刷新头部view
    public abstract View headerView();

    //加载更多尾部view
    public abstract View footerView();

    //检查是否能够刷新
    public abstract boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header);

    //检查是否能够上拉
    public abstract boolean checkCanDoLoading(PtrFrameLayout frame, View content, View header);

    //刷新完成
    public abstract void onRefreshComplete();

    /*
     * 上拉加载更多是否完成
     */
    public abstract void onLoadComplete(boolean isSuccess, CharSequence msg);

    /*
     * 显示上拉加载更多错误
     */
    public abstract void onLoadError(String errorMsg);

}
