/*
 * Describes a store's settings: owner id, send and meal fees and their free-fee fields, rating,
 * flags, type, and two time windows. All members are field accessors except getValidityTime, which
 * builds a date-range label from startTime and endTime through TimeUtils.
 */
package com.talsatec.personal.model;

import com.talsatec.personal.util.TimeUtils;

import java.io.Serializable;

public class StoreInfo implements Serializable {
	private long dmId;
	private long userId;
	private float sendFee;
	private float sendOutUpFee;
	private float mealFee;
	private int rating;
	private int isSend;
	private int isStop;
	private String validityTime;
	/**
	 * Fresh instances start with status 1 instead of the int default 0.
	 */
	private int status = 1;

	/**
	 * startTime and endTime feed getValidityTime; cBStartTime and cBEndTime below are a separate
	 * pair that it never reads.
	 */
	private long startTime;
	private long endTime;

	private long storeType;

	private int is_not;

	private long cBStartTime;
	private long cBEndTime;

	private float freeSendFee;
	private float freeMealFee;

	private String name;
	private String img;

	public int getRating() {
		return rating;
	}

	public void setRating(int rating) {
		this.rating = rating;
	}

	public int getIs_not() {
		return is_not;
	}

	public void setIs_not(int is_not) {
		this.is_not = is_not;
	}

	public long getDmId() {
		return dmId;
	}

	public void setDmId(long dmId) {
		this.dmId = dmId;
	}

	public int getIsSend() {
		return isSend;
	}

	public void setIsSend(int isSend) {
		this.isSend = isSend;
	}

	public float getSendFee() {
		return sendFee;
	}

	public void setSendFee(float sendFee) {
		this.sendFee = sendFee;
	}

	public float getSendOutUpFee() {
		return sendOutUpFee;
	}

	public void setSendOutUpFee(float sendOutUpFee) {
		this.sendOutUpFee = sendOutUpFee;
	}

	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public long getStoreType() {
		return storeType;
	}

	public void setStoreType(long storeType) {
		this.storeType = storeType;
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public int getIsStop() {
		return isStop;
	}

	public void setIsStop(int isStop) {
		this.isStop = isStop;
	}

	public String getValidityTime() {
		// Rebuilds the label on every call as the start time formatted with pattern yy-MM-dd, then
		// the character 至, then the end time in the same pattern, giving the shape
		// yy-MM-dd至yy-MM-dd. It also stores the label in the field, so any value given to
		// setValidityTime is replaced on the next read.
		validityTime = TimeUtils.getFormatTime(startTime, "yy-MM-dd") + "至" + TimeUtils.getFormatTime(endTime, "yy-MM-dd");
		return validityTime;
	}

	public void setValidityTime(String validityTime) {
		// A value set here is kept only until getValidityTime runs, which overwrites it from
		// startTime and endTime.
		this.validityTime = validityTime;
	}

	public float getMealFee() {
		return mealFee;
	}

	public void setMealFee(float mealFee) {
		this.mealFee = mealFee;
	}

	public long getcBStartTime() {
		return cBStartTime;
	}

	public void setcBStartTime(long cBStartTime) {
		this.cBStartTime = cBStartTime;
	}

	public long getcBEndTime() {
		return cBEndTime;
	}

	public void setcBEndTime(long cBEndTime) {
		this.cBEndTime = cBEndTime;
	}

	public float getFreeSendFee() {
		return freeSendFee;
	}

	public void setFreeSendFee(float freeSendFee) {
		this.freeSendFee = freeSendFee;
	}

	public float getFreeMealFee() {
		return freeMealFee;
	}

	public void setFreeMealFee(float freeMealFee) {
		this.freeMealFee = freeMealFee;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}
}
