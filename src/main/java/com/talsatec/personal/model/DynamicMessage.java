package com.talsatec.personal.model;

import java.io.Serializable;

/**
 * 动态消息：msgID 101 为评论，102 为点赞。
 */
public class DynamicMessage implements Serializable {
    private int msgID;
    private DynamicData data;
    private long time;

    public int getMsgID() {
        return msgID;
    }

    public void setMsgID(int msgID) {
        this.msgID = msgID;
    }

    public DynamicData getData() {
        return data;
    }

    public void setData(DynamicData data) {
        this.data = data;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
