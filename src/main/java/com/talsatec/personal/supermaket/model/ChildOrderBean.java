package com.talsatec.personal.supermaket.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单中的一件商品
 */
public class ChildOrderBean extends BaseBean {
    private String goodsName;//商品名称
    private int goodsNum;//数量
    private double goodsPrice;//价格

    @Override
    protected void init(JSONObject jsonObject) throws JSONException {
        setGoodsName(jsonObject.optString("goodsName"));
        setGoodsNum(jsonObject.optInt("goodsNum"));
        setGoodsPrice(jsonObject.optDouble("goodsPrice"));
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public int getGoodsNum() {
        return goodsNum;
    }

    public void setGoodsNum(int goodsNum) {
        this.goodsNum = goodsNum;
    }

    public double getGoodsPrice() {
        return goodsPrice;
    }

    public void setGoodsPrice(double goodsPrice) {
        this.goodsPrice = goodsPrice;
    }
}
