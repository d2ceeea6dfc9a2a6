package com.talsatec.personal.model;

import java.io.Serializable;

/**
 * 订单状态记录中的一行。
 */
public class OrderStatusLog implements Serializable {
    private long time;
    private String title;
    private String note;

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
