/*
 * Handles the outcomes of a bank card request within a payment flow. Failures are recorded as a
 * PayResult on the inherited session. On success, it relaunches BaseActivity with the PayMain
 * proxy and closes the current activity. The flow supplies the activity and the order that it
 * reads.
 */
package com.zenbevio.secure.paypage;

import android.content.Context;
import android.content.Intent;

import com.zenbevio.secure.activity.BaseActivity;
import com.zenbevio.secure.model.ConfigHolder;
import com.zenbevio.secure.model.PayResult;
import com.zenbevio.secure.task.BankCardRequestTask;
import com.zenbevio.secure.request.ErrorCode;
import com.zenbevio.secure.util.UiHelper;

import java.util.List;

import org.json.JSONObject;

class BankCardCallback extends BankCardRequestTask {

	final PaymentFlow flow;

	BankCardCallback(PaymentFlow flow, Context context, ConfigHolder configHolder, String traderToken) {
		super(context, configHolder, traderToken);
		this.flow = flow;
	}


	@Override
	public void onCardInvalid() {
		// Records ret_code 1008 with the invalid-card message. This method starts no activity, so
		// the current screen stays open.
		session.setPayResult(new PayResult("{'ret_code':'" + "1008" + "','ret_msg':'" + "银行卡号无效" + "'}"));
	}


	@Override
	public void onBankCardSuccess(List result, String traderToken) {
		// The result list and token are not read. Calling finish after startActivity closes the
		// current screen once PayMain has been launched.
		Intent intent = new Intent(flow.activity, BaseActivity.class);
		intent.putExtra("activity_proxy", "PayMain");
		flow.activity.startActivity(intent);
		flow.activity.finish();
	}

	@Override
	public void onBankCardResponse(JSONObject result, String returnCode, String retMsg) {
		// An unsupported card keeps the server's own JSON as the result. Any other code, including
		// a blank one, goes to the else branch.
		if (!UiHelper.isBlank(returnCode) && ErrorCode.NOT_SUPPORT_BANKCARD.code.equals(returnCode)) {
			session.setPayResult(new PayResult(result.toString()));
		} else {
			// With pay mode "2", the invalid-card result is stored first, and the base class
			// handling still runs afterwards.
			if (flow.order.payMode.equals("2")) {
				session.setPayResult(new PayResult("{'ret_code':'" + "1008" + "','ret_msg':'" + "银行卡号无效" + "'}"));
			}
			super.onBankCardResponse(result, returnCode, retMsg);
		}
	}
}
