/*
 * Product list item, filled from JSON by init or built from a cart entry by copy with only the
 * display fields.
 */
package com.talsatec.personal.supermaket.model;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductBean extends BaseBean {
    private String dmId;//id
    private String goodsId;//商品id
    private String goodsName;//商品名称
    private String picURL;//商品图标
    private double price;//价格
    private String skuNum;//货号
    private int status;//状态

    @Override
    protected void init(JSONObject jsonObject) throws JSONException {
        // A missing price becomes NaN through optDouble.
        setPrice(jsonObject.optDouble("price"));
        setPicURL(jsonObject.optString("picURL"));
        setGoodsName(jsonObject.optString("goodsName"));
        setGoodsId(jsonObject.optString("goodsId"));
        setDmId(jsonObject.optString("dmId"));
        // optInt gives 0 for a missing status.
        setStatus(jsonObject.optInt("status"));
        // Unlike the other reads, getString throws JSONException when skuNum is missing, so init
        // fails for any record without it.
        setSkuNum(jsonObject.getString("skuNum"));
    }

    /**
     * Copies only price, name and picture from the SubCartBean; dmId, goodsId and skuNum stay null
     * and status stays 0 in the result.
     */
    public static ProductBean copy(SubCartBean product) {
        ProductBean productBean = new ProductBean();
        productBean.setPrice(product.getPrice());
        // getName feeds goodsName and getPic feeds picURL, since the field names differ between
        // the two beans.
        productBean.setGoodsName(product.getName());
        productBean.setPicURL(product.getPic());
        return productBean;
    }

    public String getDmId() {
        return dmId;
    }

    public void setDmId(String dmId) {
        this.dmId = dmId;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getPicURL() {
        return picURL;
    }

    public void setPicURL(String picURL) {
        this.picURL = picURL;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getSkuNum() {
        return skuNum;
    }

    public void setSkuNum(String skuNum) {
        this.skuNum = skuNum;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
