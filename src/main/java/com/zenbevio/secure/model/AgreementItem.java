package com.zenbevio.secure.model;

/**
 * 协议列表的一项
 */
public class AgreementItem {
    public String title;
    public String url;
}
