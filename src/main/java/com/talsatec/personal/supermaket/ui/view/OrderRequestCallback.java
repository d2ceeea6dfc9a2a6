package com.talsatec.personal.supermaket.ui.view;

import android.view.View;

import com.talsatec.personal.api.HttpRequester;
import com.talsatec.personal.api.result.NetworkResponse2;
import com.talsatec.personal.supermaket.model.ListBean;
import com.talsatec.personal.supermaket.model.OrderBean;
import com.talsatec.personal.supermaket.ui.activity.ActivityBase;
import com.talsatec.personal.supermaket.ui.activity.ActivitySuperMarket;
import com.talsatec.personal.util.MessageHelper;

/**
 * 订单列表一页的结果：刷新时替换，加载更多时追加
 */
public class OrderRequestCallback implements HttpRequester.RequestCallback {

    private final ViewOrderShow orderShow;

    public OrderRequestCallback(ViewOrderShow orderShow) {
        this.orderShow = orderShow;
    }

    @Override
    public void onRequestComplete(NetworkResponse2 response) {
        if (orderShow.context instanceof ActivitySuperMarket) {
            ((ActivitySuperMarket) orderShow.context).dissmissLoadingDialog();
        } else if (orderShow.context instanceof ActivityBase) {
            ((ActivityBase) orderShow.context).dissmissLoadingDialog();
        }
        orderShow.refreshView.stopRefresh();
        orderShow.refreshView.stopLoadMore();
        ViewOrderShow.refreshing = false;
        if (response.getCode() != 0) {
            MessageHelper.getInstance().showToast(orderShow.context, response.getMsg());
            return;
        }
        try {
            ListBean<OrderBean> page = new ListBean<>(response.getData(), OrderBean.class);
            if (orderShow.pageIndex == 1) {
                orderShow.orders.clear();
            }
            orderShow.orders.addAll(page.getModelList());
            orderShow.totalCount = page.getTotalCount();
            orderShow.totalPage = page.getTotalPage();
            orderShow.refreshView.setLoadComplete(orderShow.orders.size() >= page.getTotalCount());
        } catch (Exception e) {
            MessageHelper.getInstance().showToast(orderShow.context, "获取数据失败！");
        }
        orderShow.adapter.setData(orderShow.orders);
        orderShow.emptyView.setVisibility(orderShow.orders.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
