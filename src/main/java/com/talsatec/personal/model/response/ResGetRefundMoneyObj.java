package com.talsatec.personal.model.response;

import java.io.Serializable;

/**
 * 可退款金额。
 */
public class ResGetRefundMoneyObj implements Serializable {
    private double amount;

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }
}
