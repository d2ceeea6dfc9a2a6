/*
 * Request with an order id and a receiving status, both set by the only constructor. Neither is
 * checked, and either can be changed later through its setter.
 */
package com.talsatec.personal.model.request;

public class ReqGetRefundMoneyObj extends ReqObj {

    private String orderId;
    private String receivingStatus;

    public ReqGetRefundMoneyObj(String orderId, String receivingStatus) {
        this.orderId = orderId;
        this.receivingStatus = receivingStatus;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getReceivingStatus() {
        return receivingStatus;
    }

    public void setReceivingStatus(String receivingStatus) {
        this.receivingStatus = receivingStatus;
    }
}
