/*
 * Wraps a StoreInfo with an is_not flag; StoreInfo has its own is_not, and nothing here keeps the
 * two equal.
 */
package com.talsatec.personal.model;

import java.io.Serializable;

public class SellerStoreInfo implements Serializable {

	private int is_not;
	private StoreInfo sellerStore;

	public int getIs_not() {
		return is_not;
	}

	public void setIs_not(int is_not) {
		this.is_not = is_not;
	}

	public StoreInfo getSellerStore() {
		return sellerStore;
	}

	public void setSellerStore(StoreInfo sellerStore) {
		this.sellerStore = sellerStore;
	}
}
