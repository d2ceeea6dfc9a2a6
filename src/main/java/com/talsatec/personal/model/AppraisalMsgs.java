package com.talsatec.personal.model;

import java.io.Serializable;

/**
 * 评价对话中的一条消息：第 0 条是买家的评价，第 1 条是商家的回复。
 */
public class AppraisalMsgs implements Serializable {
    private String userName;
    private String imgs;// 头像
    private String message;
    private long msgDate;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getImgs() {
        return imgs;
    }

    public void setImgs(String imgs) {
        this.imgs = imgs;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public long getMsgDate() {
        return msgDate;
    }

    public void setMsgDate(long msgDate) {
        this.msgDate = msgDate;
    }
}
