package com.talsatec.personal.model.response;

import java.io.Serializable;

/**
 * 在线支付下一步：卡片识别出的银行和持卡人信息。
 */
public class ResOnlinePaymentNextObj implements Serializable {
    private String payTypeId;
    private String bankId;
    private String bankName;
    private String bankImageUrl;
    private int cardType;// 0 储蓄卡，1 信用卡
    private String cardNo;
    private String cerdNo;
    private String userName;
    private String phoneNo;

    public String getPayTypeId() {
        return payTypeId;
    }

    public void setPayTypeId(String payTypeId) {
        this.payTypeId = payTypeId;
    }

    public String getBankId() {
        return bankId;
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getBankImageUrl() {
        return bankImageUrl;
    }

    public void setBankImageUrl(String bankImageUrl) {
        this.bankImageUrl = bankImageUrl;
    }

    public int getCardType() {
        return cardType;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getCerdNo() {
        return cerdNo;
    }

    public void setCerdNo(String cerdNo) {
        this.cerdNo = cerdNo;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }
}
