/*
 * Serializable holder for one long goodId, which is 0 until set. Unlike the other requests it does
 * not extend ReqObj.
 */
package com.talsatec.personal.model.request;

import java.io.Serializable;

public class ReqGoodIdObj implements Serializable{
    private long goodId;
    public long getGoodId() {
        return goodId;
    }

    public void setGoodId(long goodId) {
        this.goodId = goodId;
    }

}
