package com.talsatec.personal.supermaket.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 购物车中的一项商品
 */
public class SubCartBean extends BaseBean {
    private String goodsId;//商品id
    private String goodsName;//商品名称
    private String skuId;//规格id
    private String barCode;//条码
    private String pic;//图片
    private double price;//单价
    private int buyCount = 1;//购买数量
    private boolean isChecked;//是否选中
    private int isValid = 1;//是否满足购买数量
    private String msg;//状态说明
    private int status = 1;//1 在售，其它为失效

    @Override
    protected void init(JSONObject jsonObject) throws JSONException {
        setGoodsId(jsonObject.optString("goodsId"));
        setGoodsName(jsonObject.optString("goodsName"));
        setSkuId(jsonObject.optString("skuId"));
        setBarCode(jsonObject.optString("barCode"));
        setPic(jsonObject.optString("pic"));
        setPrice(jsonObject.optDouble("price"));
        setBuyCount(jsonObject.optInt("buyCount", 1));
    }

    /**
     * 取商品详情中的商品、规格与价格
     */
    public SubCartBean copy(ProductDetailBean detail) {
        setGoodsId(detail.getGoodsId() + "");
        setGoodsName(detail.getName());
        setSkuId(detail.getSkuId());
        setBarCode(detail.getCode());
        setPic(detail.getPic());
        setPrice(detail.getPrice());
        return this;
    }

    /**
     * 已下架的商品为失效商品
     */
    public boolean isUnUsed() {
        return status != 1;
    }

    public String getName() {
        return goodsName;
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

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public String getBarCode() {
        return barCode;
    }

    public void setBarCode(String barCode) {
        this.barCode = barCode;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public int getBuyCount() {
        return buyCount;
    }

    public void setBuyCount(int buyCount) {
        this.buyCount = buyCount;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public int getIsValid() {
        return isValid;
    }

    public void setIsValid(int isValid) {
        this.isValid = isValid;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
