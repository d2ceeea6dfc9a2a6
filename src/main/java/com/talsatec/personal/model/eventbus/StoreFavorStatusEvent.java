package com.talsatec.personal.model.eventbus;

/**
 * 店铺收藏状态变化。
 */
public class StoreFavorStatusEvent {
    private int status;
    private long sellerId;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getSellerId() {
        return sellerId;
    }

    public void setSellerId(long sellerId) {
        this.sellerId = sellerId;
    }
}
