package com.talsatec.personal.model.purse;

import java.io.Serializable;

/**
 * 月账单中的一条消费记录。
 */
public class BillCheCon extends BillBase implements Serializable {
    private long dateTime;
    private double amount;
    private String message;

    public long getDateTime() {
        return dateTime;
    }

    public void setDateTime(long dateTime) {
        this.dateTime = dateTime;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
