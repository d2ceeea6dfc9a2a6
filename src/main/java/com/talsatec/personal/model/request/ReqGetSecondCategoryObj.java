/*
 * Request with two long ids, a first class id and a shop id. Both are 0 until set.
 */
package com.talsatec.personal.model.request;

public class ReqGetSecondCategoryObj extends ReqObj {

    private long firstClassId;
    private long userShopId;

    public long getUserShopId() {
        return userShopId;
    }

    public void setUserShopId(long userShopId) {
        this.userShopId = userShopId;
    }

    public long getFirstClassId() {
        return firstClassId;
    }

    public void setFirstClassId(long firstClassId) {
        this.firstClassId = firstClassId;
    }
}
