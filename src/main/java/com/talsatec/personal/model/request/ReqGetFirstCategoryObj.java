/*
 * Request with one long shop id, which is 0 until set.
 */
package com.talsatec.personal.model.request;

public class ReqGetFirstCategoryObj extends ReqObj {
	private long userShopId;

	public long getUserShopId() {
		return userShopId;
	}

	public void setUserShopId(long userShopId) {
		this.userShopId = userShopId;
	}
}
