/*
 * Request carrying one htOrderId string on top of what ReqObj holds.
 */
package com.talsatec.personal.crosslineshopping.bean.request;

import com.talsatec.personal.model.request.ReqObj;

public class GetOrderInfoRequest extends ReqObj {

    private String htOrderId;

    public String getHtOrderId() {
        return htOrderId;
    }

    public void setHtOrderId(String htOrderId) {
        this.htOrderId = htOrderId;
    }
}
