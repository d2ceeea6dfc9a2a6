package com.talsatec.personal.model;

import java.io.Serializable;

/**
 * 绑定成功的银行卡，传给卡片展示页。
 */
public class CreditCard implements Serializable {
    private long dmId;
    private String bankName;
    private String cardNum;

    public long getDmId() {
        return dmId;
    }

    public void setDmId(long dmId) {
        this.dmId = dmId;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getCardNum() {
        return cardNum;
    }

    public void setCardNum(String cardNum) {
        this.cardNum = cardNum;
    }
}
