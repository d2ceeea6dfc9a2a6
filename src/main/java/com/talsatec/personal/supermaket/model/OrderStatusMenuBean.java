package com.talsatec.personal.supermaket.model;

import java.io.Serializable;

/**
 * 订单页的一个状态标签
 */
public class OrderStatusMenuBean implements Serializable {
    private String title;//标签名
    private int status;//订单状态，-1 为退货

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
