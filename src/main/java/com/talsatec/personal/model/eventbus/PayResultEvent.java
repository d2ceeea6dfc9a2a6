package com.talsatec.personal.model.eventbus;

/**
 * 支付结果：哪种支付（payType）以及结果（payStatus）。
 * 只带 payType 时 payStatus 为 null。
 */
public class PayResultEvent {

    public enum PayType {
        BOC_PAY,// 中行网页支付
        POS_PAY// POS 支付
    }

    public enum PayStatus {
        PAY_SUCCESS,
        PAY_FAIL,
        PAY_BACK// 用户从支付页返回
    }

    private PayType payType;
    private PayStatus payStatus;

    public PayResultEvent(PayType payType) {
        this.payType = payType;
    }

    public PayResultEvent(PayType payType, PayStatus payStatus) {
        this.payType = payType;
        this.payStatus = payStatus;
    }

    public PayType getPayType() {
        return payType;
    }

    public PayStatus getPayStatus() {
        return payStatus;
    }
}
