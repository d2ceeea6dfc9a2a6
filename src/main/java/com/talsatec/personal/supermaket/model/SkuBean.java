/*
 * Plain model of one stock-keeping unit parsed from JSON; ProductDetailBean reads its price,
 * skuValueStr and skuId to fill its own fields.
 */
package com.talsatec.personal.supermaket.model;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuBean extends BaseBean {
	
	private int dmId;
	private long goodsId;
	private double price;
	/**
	 * Kept as a long here; ProductDetailBean stores it as decimal text.
	 */
	private long skuId;
	private String skuValueIdStr;
	/**
	 * Text placed after the 已选： prefix in ProductDetailBean's goodsSpec.
	 */
	private String skuValueStr;
	/** 库存数量 **/
	private int stockQuantity;

	@Override
	protected void init(JSONObject json) throws JSONException {
		// Every field uses the opt getters, so a missing key leaves 0 for the numbers, NaN for
		// price and an empty string for the two strings, and no absent key makes init throw.
		setDmId(json.optInt("dmId"));
		setGoodsId(json.optLong("goodsId"));
		setPrice(json.optDouble("price"));
		setSkuId(json.optLong("skuId"));
		setSkuValueIdStr(json.optString("skuValueIdStr"));
		setSkuValueStr(json.optString("skuValueStr"));
		setStockQuantity(json.optInt("stockQuantity"));
		
	}

	public int getDmId() {
		return dmId;
	}

	public void setDmId(int dmId) {
		this.dmId = dmId;
	}

	public long getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(long goodsId) {
		this.goodsId = goodsId;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public long getSkuId() {
		return skuId;
	}
	public void setSkuId(long skuId) {
		this.skuId = skuId;
	}

	public String getSkuValueIdStr() {
		return skuValueIdStr;
	}

	public void setSkuValueIdStr(String skuValueIdStr) {
		this.skuValueIdStr = skuValueIdStr;
	}

	public String getSkuValueStr() {
		return skuValueStr;
	}

	public void setSkuValueStr(String skuValueStr) {
		this.skuValueStr = skuValueStr;
	}

	public int getStockQuantity() {
		return stockQuantity;
	}

	public void setStockQuantity(int stockQuantity) {
		this.stockQuantity = stockQuantity;
	}

}
