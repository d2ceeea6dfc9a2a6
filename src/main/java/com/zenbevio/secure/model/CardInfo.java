package com.zenbevio.secure.model;

/**
 * 商户交来的订单与持卡人信息（支付参数）
 */
public class CardInfo {
    public String cardNo = "";
    public String cardNumber = "";
    public String cardMode = "";
    public String cardId = "";
    public String cardType = "";
    public String bankId = "";
    public String bankLabel = "";
    public String bankName = "";
    public String displayName = "";
    public String fieldFlags = "";
    public String flagPayProduct = "";
    public String acctName = "";
    public String holderName = "";
    public String idRequired = "";
    public String expiry = "";
    public String oidPartner = "";
    public boolean testMode;
    public String idNo = "";
    public String idNumber = "";
    public String productType = "";
    public String infoLocked = "";
    public String bindFlag = "";
    public String phone = "";
    public String agreementFlag = "";
    public String bindId = "";
    public String idType = "";
    public String extra = "";
    public String amount = "";
    public String goodsName = "";
    public String orderNo = "";
    public String payType = "";
    public String signType = "";
    public boolean verifyFirst;
    public String agreementNo;
    public String payMode = "";
    public String userId = "";
    public String token = "";
}
