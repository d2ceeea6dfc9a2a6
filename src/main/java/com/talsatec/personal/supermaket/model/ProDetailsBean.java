/*
 * One SKU of a product: name, price, id and listed flag come from JSON, and the nested product is
 * read from "skuPro" through setObject. It also holds a selection flag that JSON never sets.
 */
package com.talsatec.personal.supermaket.model;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ProDetailsBean extends BaseBean {

    private String name;//sku名称
    private String skuId;
    private double price;//sku价格
    private long proDetailId;//商品明细id
    /**
     * optBoolean gives false for a missing status, so an absent flag reads as not listed.
     */
    private boolean status;//状态是否上架
    /**
     * Stays null when "skuPro" is absent or empty, so readers must null-check it.
     */
    private ShowSelectBean toSelectbean;//具体商品信息
    /**
     * Defaults to false; set only through setIsSelected.
     */
    private boolean isSelected;//是否选中

    @Override
    protected void init(JSONObject jsonObject) throws JSONException {
        setName(jsonObject.optString("name"));
        setPrice(jsonObject.optDouble("price"));
        setProDetailId(jsonObject.optLong("proDetailId"));
        setSkuId(jsonObject.optString("skuId"));
        setStatus(jsonObject.optBoolean("status"));
        // optString returns the nested object as JSON text, which is handed to setObject with
        // ShowSelectBean.class. The cast relies on setObject building an instance of the class it
        // was given.
        if (!TextUtils.isEmpty(jsonObject.optString("skuPro"))) {
            ShowSelectBean showSelectBean = (ShowSelectBean) setObject(ShowSelectBean.class, jsonObject.optString("skuPro"));
            setToSelectbean(showSelectBean);
        }
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean selected) {
        isSelected = selected;
    }

    public ShowSelectBean getToSelectbean() {
        return toSelectbean;
    }

    public void setToSelectbean(ShowSelectBean toSelectbean) {
        this.toSelectbean = toSelectbean;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public long getProDetailId() {
        return proDetailId;
    }

    public void setProDetailId(long proDetailId) {
        this.proDetailId = proDetailId;
    }

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }
}
