package com.talsatec.personal.model.request;

/**
 * POS 支付后核对小票号。
 */
public class ReqCheckPOSNumberObj extends ReqObj {
    private String orderId;
    private String checkNum;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getCheckNum() {
        return checkNum;
    }

    public void setCheckNum(String checkNum) {
        this.checkNum = checkNum;
    }
}
