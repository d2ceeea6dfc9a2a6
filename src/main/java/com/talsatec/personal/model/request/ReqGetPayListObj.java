package com.talsatec.personal.model.request;

/**
 * 获取支付方式列表。现有调用都传 ("1", "1")。
 */
public class ReqGetPayListObj extends ReqObj {
    private String type;
    private String terminal;

    public ReqGetPayListObj() {
    }

    public ReqGetPayListObj(String type, String terminal) {
        this.type = type;
        this.terminal = terminal;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTerminal() {
        return terminal;
    }

    public void setTerminal(String terminal) {
        this.terminal = terminal;
    }
}
