/*
 * Carries one order: ids and times, receiver contact and address, prices and fees, status, type
 * and pay type, the buyer and seller as User objects, and its goods. Order type and pay type are
 * ints meant to be compared against the constants declared at the top. Identity is the dmId alone:
 * equals and hashCode both use it, so orders can be deduplicated or looked up in hash collections
 * by id.
 */
package com.talsatec.personal.model;

import java.io.Serializable;
import java.util.List;

public class Order implements Serializable {
	/**
	 * Order-type codes for orderType; ORDER_TYPE_TAKEOUT and ORDER_TYPE_TANGSHI share the values 1
	 * and 2 with PAYTYPE_ALIPAY and PAYTYPE_WECAHT, so a bare number only has meaning next to the
	 * field it came from.
	 */
	public static final int ORDER_TYPE_OFFLINE_CASH_PAY = 8;
	public static final int ORDER_TYPE_TAKEOUT = 1;
	public static final int ORDER_TYPE_TANGSHI = 2;
	/**
	 * Pay-type codes for payType, including zero and negative values; nothing in this class checks
	 * that payType holds one of them.
	 */
	public static final int PAYTYPE_ALIPAY = 1;
	public static final int PAYTYPE_WECAHT = 2;
	public static final int PAYTYPE_PROFIT = 3;
	public static final int PAYTYPE_RETURN = 4;
	public static final int PAYTYPE_REFUND = 5;
	public static final int PAYTYPE_UNPAY = 0;
	public static final int PAYTYPE_ONLINE = -2;
	public static final int PAYTYPE_BOCPAY = -1;
	public static final int PAYTYPE_HT_SUBSIDY = 7;

	private long dmId;
	private long crtime;
	private String receivingName;
	/**
	 * Prices are floats, except deductionPrice below, which is a double; no method here derives
	 * one price from the others, so each holds exactly what was set.
	 */
	private float couponPrice;
	private int goodsCount;
	private float orderPrice;
	private long makeTime;
	private String note;
	private float paymentPrice;
	private long chargeTime;
	private String receivingPhone;
	private float mealFee;
	private String receivingAddress;
	private float sendFee;
	private int orderStatus;
	private int payType;
	private long successTime;

	private User user;
	private List<OrderGoods> orderGoods;

	private User seller;

	private int orderType;

	private String houseNumber;

	private String refundNote;

	private int reviews;

	public int getReviews() {
		return reviews;
	}

	public void setReviews(int reviews) {
		this.reviews = reviews;
	}

	public long getSuccessTime() {
		return successTime;
	}

	public void setSuccessTime(long successTime) {
		this.successTime = successTime;
	}

	public int getPayType() {
		return payType;
	}

	public void setPayType(int payType) {
		this.payType = payType;
	}

	public float getSendFee() {
		return sendFee;
	}

	public void setSendFee(float sendFee) {
		this.sendFee = sendFee;
	}

	public float getMealFee() {
		return mealFee;
	}

	public void setMealFee(float mealFee) {
		this.mealFee = mealFee;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public long getChargeTime() {
		return chargeTime;
	}

	public void setChargeTime(long chargeTime) {
		this.chargeTime = chargeTime;
	}

	public float getCouponPrice() {
		return couponPrice;
	}

	public void setCouponPrice(float couponPrice) {
		this.couponPrice = couponPrice;
	}

	public long getCrtime() {
		return crtime;
	}

	public void setCrtime(long crtime) {
		this.crtime = crtime;
	}

	public long getDmId() {
		return dmId;
	}

	public void setDmId(long dmId) {
		this.dmId = dmId;
	}

	public int getGoodsCount() {
		return goodsCount;
	}

	public void setGoodsCount(int goodsCount) {
		this.goodsCount = goodsCount;
	}

	public long getMakeTime() {
		return makeTime;
	}

	public void setMakeTime(long makeTime) {
		this.makeTime = makeTime;
	}

	public float getOrderPrice() {
		return orderPrice;
	}

	public void setOrderPrice(float orderPrice) {
		this.orderPrice = orderPrice;
	}

	public int getOrderStatus() {
		return orderStatus;
	}

	public void setOrderStatus(int orderStatus) {
		this.orderStatus = orderStatus;
	}

	public int getOrderType() {
		return orderType;
	}

	public void setOrderType(int orderType) {
		this.orderType = orderType;
	}

	public float getPaymentPrice() {
		return paymentPrice;
	}

	public void setPaymentPrice(float paymentPrice) {
		this.paymentPrice = paymentPrice;
	}

	public String getReceivingAddress() {
		return receivingAddress;
	}

	public void setReceivingAddress(String receivingAddress) {
		this.receivingAddress = receivingAddress;
	}

	public String getReceivingName() {
		return receivingName;
	}

	public void setReceivingName(String receivingName) {
		this.receivingName = receivingName;
	}

	public String getReceivingPhone() {
		return receivingPhone;
	}

	public void setReceivingPhone(String receivingPhone) {
		this.receivingPhone = receivingPhone;
	}

	public String getHouseNumber() {
		return houseNumber;
	}

	public void setHouseNumber(String houseNumber) {
		this.houseNumber = houseNumber;
	}

	public User getSeller() {
		return seller;
	}

	public void setSeller(User seller) {
		this.seller = seller;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public List<OrderGoods> getOrderGoods() {
		return orderGoods;
	}

	public void setOrderGoods(List<OrderGoods> orderGoods) {
		this.orderGoods = orderGoods;
	}

	public String getRefundNote() {
		return refundNote;
	}

	public void setRefundNote(String refundNote) {
		this.refundNote = refundNote;
	}

	/**
	 * Stored as set; no method in this class derives it from payType.
	 */
	private String payTypeContent;

	public String getPayTypeContent() {
		return payTypeContent;
	}

	public void setPayTypeContent(String payTypeContent) {
		this.payTypeContent = payTypeContent;
	}

	private String constantName;
	private double deductionPrice;

	public String getConstantName() {
		return constantName;
	}

	public void setConstantName(String constantName) {
		this.constantName = constantName;
	}

	public double getDeductionPrice() {
		return deductionPrice;
	}

	public void setDeductionPrice(double deductionPrice) {
		this.deductionPrice = deductionPrice;
	}

	@Override
	public boolean equals(Object o) {
		// Null or a non-Order falls through to Object.equals, which is false for both; otherwise
		// two orders are equal exactly when their dmId values match, so two orders with dmId 0 are
		// equal too.
		return o == null
				|| o instanceof Order == false ? super.equals(o)
						: ((Order) o).getDmId() == dmId;
	}

	@Override
	public int hashCode() {
		// Folds the 64-bit dmId into an int by XORing its high and low halves, as Long.hashCode
		// does, so equal dmIds give equal hashes. Example: dmId 0x100000002 gives 1 XOR 2 = 3.
		// Changing dmId while the order is in a HashSet or is a HashMap key makes it unfindable.
		return (int) (dmId ^ (dmId >>> 32));
	}
}
