/*
 * Request that carries one seller store id string.
 */
package com.talsatec.personal.model.request;

/**
 * @description:收藏店铺
 */
public class ReqFavoriteShopObj extends ReqObj {

    private String sellerStoreId;

    public String getSellerStoreId() {
        return sellerStoreId;
    }

    public void setSellerStoreId(String sellerStoreId) {
        this.sellerStoreId = sellerStoreId;
    }

    /**
     * Defers to ReqObj's toString and adds nothing, so sellerStoreId appears only if that method
     * prints it.
     */
    @Override
    public String toString() {
        return super.toString();
    }
}
