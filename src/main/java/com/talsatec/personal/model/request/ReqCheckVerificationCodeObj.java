package com.talsatec.personal.model.request;

/**
 * 校验短信验证码。
 */
public class ReqCheckVerificationCodeObj extends ReqObj {
    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
