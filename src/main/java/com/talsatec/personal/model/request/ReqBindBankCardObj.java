package com.talsatec.personal.model.request;

/**
 * 绑定银行卡。
 */
public class ReqBindBankCardObj extends ReqObj {
    private String cardNum;
    private String cardholderName;
    private String accountType;
    private String bankArea;
    private String bankName;
    private String strCardName;
    private String strValid;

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

    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public String getBankArea() {
        return bankArea;
    }

    public void setBankArea(String bankArea) {
        this.bankArea = bankArea;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getStrCardName() {
        return strCardName;
    }

    public void setStrCardName(String strCardName) {
        this.strCardName = strCardName;
    }

    public String getStrValid() {
        return strValid;
    }

    public void setStrValid(String strValid) {
        this.strValid = strValid;
    }
}
