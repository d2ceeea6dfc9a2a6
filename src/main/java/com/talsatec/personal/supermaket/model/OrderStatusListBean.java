package com.talsatec.personal.supermaket.model;

import java.io.Serializable;

/**
 * 订单操作记录的一行
 */
public class OrderStatusListBean implements Serializable {
    private long time;//时间
    private String title;//内容
    private String note;//描述

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }
}
