package com.talsatec.personal.model.response;

import java.io.Serializable;

/**
 * 开通 VIP / 合伙人时创建的订单（v1.0/serviceFee/submitFeeOrder）
 */
public class ResOrderInfoObj implements Serializable {
    private long orderId;

    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }
}
