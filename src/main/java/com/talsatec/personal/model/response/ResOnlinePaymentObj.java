package com.talsatec.personal.model.response;

import java.io.Serializable;

/**
 * 在线支付的订单和已绑定银行卡信息。
 */
public class ResOnlinePaymentObj implements Serializable {
    private String orderId;
    private int orderType;
    private String price;
    private int bindCode;
    private String payTypeId;
    private String bankId;
    private String bankName;
    private String bankImageUrl;
    private int cardType;// 0 储蓄卡，1 信用卡
    private String cardNo;
    private String cerdNo;
    private String userName;
    private String phoneNo;
    private String cvv2;
    private String expired;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getBindCode() {
        return bindCode;
    }

    public void setBindCode(int bindCode) {
        this.bindCode = bindCode;
    }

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

    public String getCvv2() {
        return cvv2;
    }

    public void setCvv2(String cvv2) {
        this.cvv2 = cvv2;
    }

    public String getExpired() {
        return expired;
    }

    public void setExpired(String expired) {
        this.expired = expired;
    }
}
