package com.talsatec.personal.crosslineshopping.bean.request;

import com.talsatec.personal.model.request.ReqObj;

/**
 * 海淘订单申请售后。
 */
public class ApplyRefundRequest extends ReqObj {
    private String htOrderId;
    private String choice;
    private String reason;

    public String getHtOrderId() {
        return htOrderId;
    }

    public void setHtOrderId(String htOrderId) {
        this.htOrderId = htOrderId;
    }

    public String getChoice() {
        return choice;
    }

    public void setChoice(String choice) {
        this.choice = choice;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
