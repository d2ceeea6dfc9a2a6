/*
 * Maps a liked-product JSON entry onto an embedded ProductBean. Name and goodsId are read
 * directly, while price and picture URL come from the nested goodsInfo text parsed by JsonUtil.
 */
package com.talsatec.personal.supermaket.model;

import android.text.TextUtils;

import com.talsatec.personal.supermaket.util.JsonUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductLikeBean extends BaseBean {

	private ProductBean product = new ProductBean();

	@Override
	protected void init(JSONObject json) throws JSONException {
		product.setGoodsName(json.optString("name"));
		product.setGoodsId(json.optString("goodsId"));
		if(!TextUtils.isEmpty(json.optString("goodsInfo"))){
			HashMap<String, String> titleContens = JsonUtil
					.resolvingJsonObject(json.optString("goodsInfo"));
			// Double.valueOf throws NumberFormatException for non-numeric price text, and init
			// does not catch it.
			product.setPrice(Double.valueOf(titleContens.get("price")));
			product.setPicURL(titleContens.get("picUrl"));
		}
		
	}

	public ProductBean getB() {
		return product;
	}

	public void setB(ProductBean product) {
		this.product = product;
	}
}
