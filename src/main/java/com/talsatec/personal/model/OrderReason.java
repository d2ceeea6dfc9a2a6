package com.talsatec.personal.model;

/**
 * 取消订单 / 退款的原因选项。status 只在退款时用（0 未收到货，1 已收到货）。
 */
public class OrderReason {
    private int status;
    private String reason;

    public OrderReason(String reason) {
        this.reason = reason;
    }

    public OrderReason(int status, String reason) {
        this.status = status;
        this.reason = reason;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
