/*
 * Request for an order subsidy price. All four fields are Strings, so percentages and amounts
 * travel as text and nothing here parses or checks them. The three constructors set nothing, only
 * orderId, or all four fields; any field they leave out stays null until its setter is called.
 */
package com.talsatec.personal.model.request;

public class ReqCalculateOrderSubsidyPriceObj extends ReqObj {
	private String orderId;
	private String constantKey;
	private String discountPercentByNow;
	private String ductionPrice; //补贴额

	public ReqCalculateOrderSubsidyPriceObj() {
	}

	/**
	 * constantKey, discountPercentByNow and ductionPrice stay null here.
	 */
	public ReqCalculateOrderSubsidyPriceObj(String orderId) {
		this.orderId = orderId;
	}

	public ReqCalculateOrderSubsidyPriceObj(String orderId,String constantKey,String discountPercentByNow,String ductionPrice) {
		this.orderId = orderId;
		this.constantKey = constantKey;
		this.discountPercentByNow = discountPercentByNow;
		this.ductionPrice = ductionPrice;
	}
	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getConstantKey() {
		return constantKey;
	}

	public void setConstantKey(String constantKey) {
		this.constantKey = constantKey;
	}

	public String getDiscountPercentByNow() {
		return discountPercentByNow;
	}

	public void setDiscountPercentByNow(String discountPercentByNow) {
		this.discountPercentByNow = discountPercentByNow;
	}

	public String getDuctionPrice() {
		return ductionPrice;
	}

	public void setDuctionPrice(String ductionPrice) {
		this.ductionPrice = ductionPrice;
	}
}
