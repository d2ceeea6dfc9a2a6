package com.talsatec.personal.model.request;

/**
 * 只带订单号的请求。
 */
public class ReqOrderObj extends ReqObj {
    private String orderId;

    public ReqOrderObj() {
    }

    public ReqOrderObj(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
