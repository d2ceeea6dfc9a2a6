/*
 * Serializable response for one order's review. It holds the appraisal messages, creation time,
 * order id, label, rating, seller id and a user tag, along with weekly scores and tag counts.
 */
package com.talsatec.personal.model.response;

import com.talsatec.personal.model.AppraisalMsgs;

import java.io.Serializable;
import java.util.List;

public class ResCommentInfoObj implements Serializable {
	
	private String usertag;//用户标签

	public String getUsertag() {
		return usertag;
	}

	public void setUsertag(String usertag) {
		this.usertag = usertag;
	}



	private List<AppraisalMsgs> appraisalMsgs;

	private long crtime;
	
	private String orderId;//订单号
	
	private String orderLabel;//订单评价标签
	
	private double orderLevel;//订单评价等级
	
	private String sellerId;//店铺id

	/**
	 * The getter returns this array itself, so any change made through the returned array also
	 * changes this object.
	 */
	private double[] mWeekLevel;//周评分

	private List<String> mTagCount;//评分标签数量

	public List<AppraisalMsgs> getAppraisalMsgs() {
		return appraisalMsgs;
	}

	public void setAppraisalMsgs(List<AppraisalMsgs> appraisalMsgs) {
		this.appraisalMsgs = appraisalMsgs;
	}

	public long getCrtime() {
		return crtime;
	}

	public void setCrtime(long crtime) {
		this.crtime = crtime;
	}
	public String getOrderId() {
		return orderId;
	}
	
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
	
	public String getOrderLabel() {
		return orderLabel;
	}
	
	public void setOrderLabel(String orderLabel) {
		this.orderLabel = orderLabel;
	}
	
	public double getOrderLevel() {
		return orderLevel;
	}
	
	public void setOrderLevel(double orderLevel) {
		this.orderLevel = orderLevel;
	}
	
	public String getSellerId() {
		return sellerId;
	}
	
	public void setSellerId(String sellerId) {
		this.sellerId = sellerId;
	}

	public double[] getmWeekLevel() {
		return mWeekLevel;
	}

	public void setmWeekLevel(double[] mWeekLevel) {
		this.mWeekLevel = mWeekLevel;
	}

	/**
	 * The getter and setter use the raw List type, so they accept a List of any element type even
	 * though the field is declared List<String>. If non-String elements are stored, reading them
	 * back as String throws ClassCastException.
	 */
	public List getmTagCount() {
		return mTagCount;
	}

	public void setmTagCount(List mTagCount) {
		this.mTagCount = mTagCount;
	}
}
