/*
 * Request for a page of goods in a category, with an optional name and shop id. It has no no-arg
 * constructor, so every instance starts from one of the two constructors shown. Page and ids are
 * Strings, so a page such as "1" is passed as text and not checked as a number.
 */
package com.talsatec.personal.model.request;

public class ReqGetGoodList extends ReqObj {
	
	private String goodsCategoryId;
	private String pageIndex;

	private String goodsName;
	private String userShopId;

    /**
     * goodsName and userShopId stay null.
     */
    public ReqGetGoodList(String goodsCategoryId, String pageIndex) {
        this.goodsCategoryId = goodsCategoryId;
        this.pageIndex = pageIndex;
    }

    public ReqGetGoodList(String goodsCategoryId, String pageIndex, String goodsName, String userShopId) {
        this.goodsCategoryId = goodsCategoryId;
        this.pageIndex = pageIndex;
        this.goodsName = goodsName;
        this.userShopId = userShopId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getUserShopId() {
        return userShopId;
    }

    public void setUserShopId(String userShopId) {
        this.userShopId = userShopId;
    }

    public String getGoodsCategoryId() {
        return goodsCategoryId;
    }

    public void setGoodsCategoryId(String goodsCategoryId) {
        this.goodsCategoryId = goodsCategoryId;
    }

    public String getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(String pageIndex) {
        this.pageIndex = pageIndex;
    }
}
