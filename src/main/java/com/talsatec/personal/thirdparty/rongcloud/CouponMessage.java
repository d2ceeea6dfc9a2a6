package com.talsatec.personal.thirdparty.rongcloud;

import io.rong.imlib.model.MessageContent;

/**
 * 融云自定义消息：在会话中发送的优惠券
 */
public class CouponMessage extends MessageContent {

    private CouponMessageRecord record;

    /**
     * 是否为商家发出的优惠券
     */
    private boolean isFromMerchant;

    public CouponMessage() {
    }

    public void setRecord(CouponMessageRecord record) {
        this.record = record;
    }

    public void setIsFromMerchant(boolean isFromMerchant) {
        this.isFromMerchant = isFromMerchant;
    }

    public CouponMessageRecord getRecord() {
        return record;
    }

    public boolean isFromMerchant() {
        return isFromMerchant;
    }
}
