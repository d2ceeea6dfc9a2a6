package com.talsatec.personal.model;

import java.io.Serializable;

/**
 * 一种支付方式：payType 为类型编号，caption 为显示名。
 */
public class PayModeType implements Serializable {
    private int payType;
    private String caption;

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }
}
