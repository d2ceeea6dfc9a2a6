package com.talsatec.personal.crosslineshopping.bean.request;

import com.talsatec.personal.model.request.ReqObj;

/**
 * 分页获取海淘订单列表。
 */
public class GetOrderListRequest extends ReqObj {
    private String pageIndex;
    private String orderStatus;

    public String getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(String pageIndex) {
        this.pageIndex = pageIndex;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }
}
