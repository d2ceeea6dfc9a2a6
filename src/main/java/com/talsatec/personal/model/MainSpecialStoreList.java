/*
 * Holds one store entry for a special-store listing: id, image, nickname, distance, rating, flags,
 * its coupons and its goods. It only carries data, filled through setters or a serializer and read
 * back through getters.
 */
package com.talsatec.personal.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MainSpecialStoreList implements Serializable {

	private long dmId;
	private String goodsImg;
	private String nickname;
	private double dis;

	private List<Coupon> coupons;
	/**
	 * Starts as an empty list, so getStoreGoods returns non-null until setStoreGoods passes null;
	 * coupons has no such default and stays null until set.
	 */
	private List<MainSpecialStoreGood> storeGoods = new ArrayList<>();
	private int rating;
	private int isStore;

	public long getDmId() {
		return dmId;
	}

	public void setDmId(long dmId) {
		this.dmId = dmId;
	}

	// 店铺点击时读取的店铺 id，即 dmId
	public long getStrID() {
		return dmId;
	}

	public String getGoodsImg() {
		return goodsImg;
	}

	public void setGoodsImg(String goodsImg) {
		this.goodsImg = goodsImg;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public double getDis() {
		return dis;
	}

	public void setDis(double dis) {
		this.dis = dis;
	}

	public List<Coupon> getCoupons() {
		return coupons;
	}

	public void setCoupons(List<Coupon> coupons) {
		this.coupons = coupons;
	}

	public List<MainSpecialStoreGood> getStoreGoods() {
		return storeGoods;
	}

	public void setStoreGoods(List<MainSpecialStoreGood> storeGoods) {
		this.storeGoods = storeGoods;
	}

	public int getRating() {
		return rating;
	}

	public void setRating(int rating) {
		this.rating = rating;
	}

	public int getIsStore() {
		return isStore;
	}

	public void setIsStore(int isStore) {
		this.isStore = isStore;
	}
}
