package com.talsatec.personal.model.response;

import java.io.Serializable;

/**
 * 海淘消息中心的一条消息；state 为 2 时是售后消息，sourceId 为售后单 id。
 */
public class ResHTMessageObj implements Serializable {
    private String content;
    private long createTime;
    private int state;
    private String orderId;
    private long sourceId;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public long getSourceId() {
        return sourceId;
    }

    public void setSourceId(long sourceId) {
        this.sourceId = sourceId;
    }
}
