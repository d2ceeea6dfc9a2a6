package com.zenbevio.secure.model;

import java.util.List;

/**
 * 支付方式：绑定的卡、默认协议号、支付类型
 */
public class PayConfig {
    public List<PageConfig> cards;
    public String defaultAgreementNo = "";
    public String payType = "";
    public String payMode = "";
    public String payParam = "";
    public String servicePhone = "";
    public String smsInfo = "";
}
