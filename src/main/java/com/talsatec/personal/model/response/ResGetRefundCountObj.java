package com.talsatec.personal.model.response;

import java.io.Serializable;

/**
 * 订单已申请售后的次数。
 */
public class ResGetRefundCountObj implements Serializable {
    private int count;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
