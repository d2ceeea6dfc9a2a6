package com.talsatec.personal.model.request;

import java.io.Serializable;

/**
 * HttpRequester 所有请求参数的基类。子类的字段就是请求参数；
 * contentType 只决定请求体的格式（ContentType 中的取值），不作为参数发送。
 */
public class ReqObj implements Serializable {

    private String contentType;

    public ReqObj() {
    }

    public ReqObj(String contentType) {
        this.contentType = contentType;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }
}
