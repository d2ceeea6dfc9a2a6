package com.talsatec.personal.api;

/**
 * 请求体的类型，由请求对象携带，HttpRequester 据此决定发表单还是 JSON
 */
public class ContentType {

    /**
     * 表单提交
     */
    public static final String DEFAULT = "application/x-www-form-urlencoded; charset=UTF-8";

    public static final String defaultValue = DEFAULT;

    /**
     * JSON 提交
     */
    public static final String JSON = "application/json; charset=UTF-8";
}
