package com.talsatec.personal.model.request;

/**
 * 开通 VIP / 合伙人 的下单请求（v1.0/serviceFee/submitFeeOrder）。
 */
public class ReqSubmitFeeOrderObj extends ReqObj {
    /**
     * 0 VIP，1 合伙人
     */
    private int openType;
    /**
     * 选中的收费方式（FeeMode.key）
     */
    private String feeKey;
    /**
     * 支付方式（PayModeType.payType）
     */
    private int payType;

    public ReqSubmitFeeOrderObj() {
    }

    public int getOpenType() {
        return openType;
    }

    public void setOpenType(int openType) {
        this.openType = openType;
    }

    public String getFeeKey() {
        return feeKey;
    }

    public void setFeeKey(String feeKey) {
        this.feeKey = feeKey;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }
}
