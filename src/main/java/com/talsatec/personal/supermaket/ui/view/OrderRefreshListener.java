package com.talsatec.personal.supermaket.ui.view;

import android.content.Context;

import com.andview.refreshview.XRefreshView;

/**
 * 订单列表的下拉刷新与上拉加载
 */
public class OrderRefreshListener implements XRefreshView.XRefreshViewListener {

    private final ViewOrderShow orderShow;
    private final Context context;

    public OrderRefreshListener(ViewOrderShow orderShow, Context context) {
        this.orderShow = orderShow;
        this.context = context;
    }

    @Override
    public void onRefresh(boolean isPullDown) {
        orderShow.goReflush();
    }

    @Override
    public void onLoadMore(boolean isSilence) {
        ViewOrderShow.refreshing = false;
        orderShow.pageIndex++;
        orderShow.getOrders();
    }

    @Override
    public void onRelease(float direction) {
    }

    @Override
    public void onHeaderMove(double headerMovePercent, int offsetY) {
    }
}
