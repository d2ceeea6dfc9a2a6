/*
 * Links a Coupon to a User, with a coupon code, two usage ints and the haveTime and useTime
 * timestamps, all through plain accessors.
 */
package com.talsatec.personal.model;

import java.io.Serializable;

public class UserCoupon implements Serializable {
	private Coupon coupon;
	private String couponCode;
	private long dmId;
	/**
	 * useState and useStatus are two independent ints; setting one never changes the other, so
	 * read the one your caller filled.
	 */
	private int useState;
	private int useStatus;
	private long haveTime;
	private User user;

	/**
	 * Stays 0 until setUseTime is called.
	 */
	private long useTime;

	public Coupon getCoupon() {
		return coupon;
	}

	public void setCoupon(Coupon coupon) {
		this.coupon = coupon;
	}

	public String getCouponCode() {
		return couponCode;
	}

	public void setCouponCode(String couponCode) {
		this.couponCode = couponCode;
	}

	public long getDmId() {
		return dmId;
	}

	public void setDmId(long dmId) {
		this.dmId = dmId;
	}

	public int getUseState() {
		return useState;
	}

	public void setUseState(int useState) {
		this.useState = useState;
	}

	public int getUseStatus() {
		return useStatus;
	}

	public void setUseStatus(int useStatus) {
		this.useStatus = useStatus;
	}

	public long getHaveTime() {
		return haveTime;
	}

	public void setHaveTime(long haveTime) {
		this.haveTime = haveTime;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public long getUseTime() {
		return useTime;
	}

	public void setUseTime(long useTime) {
		this.useTime = useTime;
	}

}
