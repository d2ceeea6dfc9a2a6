package com.talsatec.personal.model;

import java.io.Serializable;

/**
 * 支付协议页面地址。
 */
public class ResPaymentProtocolObj implements Serializable {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
