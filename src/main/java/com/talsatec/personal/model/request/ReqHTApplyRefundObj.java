/*
 * Request with four Strings: an order id, express, deliver time and express code. Each is null
 * until set, and the time is kept as unparsed text.
 */
package com.talsatec.personal.model.request;

public class ReqHTApplyRefundObj extends ReqObj {

	private String htOrderId;
	private String express;
	private String deliverTime;
	private String expressCode;

	public String getHtOrderId() {
		return htOrderId;
	}

	public void setHtOrderId(String htOrderId) {
		this.htOrderId = htOrderId;
	}

	public String getExpress() {
		return express;
	}

	public void setExpress(String express) {
		this.express = express;
	}

	public String getDeliverTime() {
		return deliverTime;
	}

	public void setDeliverTime(String deliverTime) {
		this.deliverTime = deliverTime;
	}

	public String getExpressCode() {
		return expressCode;
	}

	public void setExpressCode(String expressCode) {
		this.expressCode = expressCode;
	}
}
