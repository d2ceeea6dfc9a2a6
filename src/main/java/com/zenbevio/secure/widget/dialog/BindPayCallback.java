/*
 * Pay callback for SmsCodeCancelDialog that only acts when more card details are requested. It
 * opens a CardDialog built from the owner's payRequest, the order's idNo, an empty orderId and the
 * server's add_pay_para, and stores it as the owner's addPayDialog. Its completion listener
 * records the outcome in the owner's completeStatus, and the SMS, result and failure callbacks do
 * nothing.
 */
package com.zenbevio.secure.widget.dialog;

import android.content.Context;

import com.zenbevio.secure.model.ConfigHolder;
import com.zenbevio.secure.model.PageConfig;
import com.zenbevio.secure.model.PayResult;
import com.zenbevio.secure.task.BasePayCallback;

import org.json.JSONObject;

class BindPayCallback extends BasePayCallback {
	final SmsCodeCancelDialog owner;

	BindPayCallback(SmsCodeCancelDialog outerCtx, Context context, ConfigHolder info,
			PageConfig agreement, int payType) {
		super(context, info, agreement, payType);
		this.owner = outerCtx;
	}

	@Override
	public void onNeedAddInfo(final JSONObject json) {
		owner.addPayDialog = new CardDialog(context, configHolder, owner.payRequest,
				configHolder.getOrderInfo().idNo, "", json.optString("add_pay_para"));
		owner.addPayDialog.show();
		owner.addPayDialog
				.setCompleteListner(new BindPayCompleteListener(this));
	}

	@Override
	public void onSmsSent(String smsId) {
	}

	@Override
	public void onNeedSms() {
	}

	@Override
	public void onResult(PayResult order) {
	}

	@Override
	public void onFailure(PayResult order, String retCode, String retMsg) {
	}
}
