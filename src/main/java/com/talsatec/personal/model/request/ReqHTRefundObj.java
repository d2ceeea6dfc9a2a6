/*
 * Request with one apply id string, which is null until set.
 */
package com.talsatec.personal.model.request;

public class ReqHTRefundObj extends ReqObj {

	private String orderApplyId;

	public String getOrderApplyId() {
		return orderApplyId;
	}

	public void setOrderApplyId(String orderApplyId) {
		this.orderApplyId = orderApplyId;
	}
}
