package com.talsatec.personal.model.request;

/**
 * 填写邀请人。
 */
public class ReqAddInvitorObj extends ReqObj {
    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
