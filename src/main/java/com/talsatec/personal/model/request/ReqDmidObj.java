/*
 * Request with a seller id and a user shop code.
 */
package com.talsatec.personal.model.request;

public class ReqDmidObj extends ReqObj {

	private String sellerId;
	
	private String userShopCode;
	/**
	 * Leaves both fields null.
	 */
	public ReqDmidObj() {
		
	}
	
	/**
	 * Sets only userShopCode; sellerId stays null.
	 */
	public ReqDmidObj(String userShopCode){
        this.userShopCode = userShopCode;
    }

	public String getSellerId() {
		return sellerId;
	}

	public void setSellerId(String sellerId) {
		this.sellerId = sellerId;
	}

	public String getUserShopCode() {
		return userShopCode;
	}

	public void setUserShopCode(String userShopCode) {
		this.userShopCode = userShopCode;
	}
	
}
