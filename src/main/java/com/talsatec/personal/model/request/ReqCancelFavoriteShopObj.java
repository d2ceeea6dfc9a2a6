/*
 * Request that carries one store id string; the field is null until set.
 */
package com.talsatec.personal.model.request;

/**
 * @description:取消收藏店铺
 */
public class ReqCancelFavoriteShopObj extends ReqObj{

	private String sellerStoreId; //店铺id sellerStoreId

	public String getSellerStoreId() {
		return sellerStoreId;
	}

	public void setSellerStoreId(String sellerStoreId) {
		this.sellerStoreId = sellerStoreId;
	}
}
