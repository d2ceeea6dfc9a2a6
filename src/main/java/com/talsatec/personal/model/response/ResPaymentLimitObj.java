package com.talsatec.personal.model.response;

import java.io.Serializable;

/**
 * 银行卡支付限额（单笔、单日、单月）。
 */
public class ResPaymentLimitObj implements Serializable {
    private String bankOneLimit;
    private String bankDayLimit;
    private String bankMonthLimit;

    public String getBankOneLimit() {
        return bankOneLimit;
    }

    public void setBankOneLimit(String bankOneLimit) {
        this.bankOneLimit = bankOneLimit;
    }

    public String getBankDayLimit() {
        return bankDayLimit;
    }

    public void setBankDayLimit(String bankDayLimit) {
        this.bankDayLimit = bankDayLimit;
    }

    public String getBankMonthLimit() {
        return bankMonthLimit;
    }

    public void setBankMonthLimit(String bankMonthLimit) {
        this.bankMonthLimit = bankMonthLimit;
    }
}
