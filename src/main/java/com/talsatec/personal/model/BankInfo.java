package com.talsatec.personal.model;

import java.io.Serializable;

/**
 * 钱包里绑定的一张银行卡。
 */
public class BankInfo implements Serializable {
    private long dmId;
    private String bankName;
    private String cardNum;
    private String cardholderName;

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

    public String getCardholderName() {
        return cardholderName;
    }

    public void setCardholderName(String cardholderName) {
        this.cardholderName = cardholderName;
    }
}
