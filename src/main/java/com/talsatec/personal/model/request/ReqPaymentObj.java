/*
 * Request body naming an order, a password and a payment method for paying that order, on top of
 * ReqObj's fields.
 */
package com.talsatec.personal.model.request;

public class ReqPaymentObj extends ReqObj {
    private String orderId;//订单Id
    private String pwd;//密码
    private String paymentMethod;//支付方式

    /**
     * Leaves all three fields null, so the setters must fill them before the request is sent.
     */
    public ReqPaymentObj() {
    }

    public ReqPaymentObj(String orderId, String pwd, String paymentMethod) {
        this.orderId = orderId;
        this.pwd = pwd;
        this.paymentMethod = paymentMethod;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public void setPaymentMethod(String paymentMethod) {
        this.paymentMethod = paymentMethod;
    }
}
