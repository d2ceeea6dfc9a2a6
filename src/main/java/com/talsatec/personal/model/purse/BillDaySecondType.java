package com.talsatec.personal.model.purse;

import java.io.Serializable;

/**
 * 日账单的二级筛选类型。
 */
public class BillDaySecondType implements Serializable {
    private String text;
    private int value;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
