package com.talsatec.personal.model.response;

/**
 * HttpRequester 解析后的返回结果，交给 HttpCallbacks.RequestCallback.onRequestSuccess。
 * data 已按 UrlRegistry 中登记的类型解析：TYPE_OBJECT 为该类的对象，TYPE_LIST 为该类的 List，
 * 没有登记类型的路径为原始数据。
 */
public class ResObj {

    /**
     * 请求成功
     */
    public static final int CODE_SUCCESS = 0;

    /**
     * 下面三个与 HttpUtils.relogin 中需要重新登录的状态码相同
     */
    public static final int CODE_INVALID_TOKEN = 110001;// token 无效
    public static final int CODE_TOKEN_EXPIRED = 110002;// token 过期
    public static final int CODE_COMPLETE_INFO = 100027;// 需要重新登录完善信息

    private int code;
    private String msg;
    private Object data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
