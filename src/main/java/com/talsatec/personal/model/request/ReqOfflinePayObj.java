package com.talsatec.personal.model.request;

/**
 * 线下 POS 支付：订单号、支付方式和 POS 小票号。
 */
public class ReqOfflinePayObj extends ReqObj {
    private String orderId;
    private String paymentMethod;
    private String posSmallBill;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public void setPaymentMethod(String paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public String getPosSmallBill() {
        return posSmallBill;
    }

    public void setPosSmallBill(String posSmallBill) {
        this.posSmallBill = posSmallBill;
    }
}
