package com.talsatec.personal.model.response;

import java.io.Serializable;

/**
 * 支持的银行。
 */
public class ResSupportBankObj implements Serializable {
    private String bankName;
    private String bankImageUrl;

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
}
