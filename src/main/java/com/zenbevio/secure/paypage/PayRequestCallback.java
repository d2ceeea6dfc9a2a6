/*
 * Handles the reply to a pay request for the payment flow. Success stores the returned BankConfig
 * on the session, points flow.bankConfig at what the session returns, and continues with
 * routeNext. Any other reply becomes a PayResult: either a fixed code and message for a known
 * error code, or the server's JSON.
 */
package com.zenbevio.secure.paypage;

import android.content.Context;

import com.zenbevio.secure.model.BankConfig;
import com.zenbevio.secure.model.CardInfo;
import com.zenbevio.secure.model.PayResult;
import com.zenbevio.secure.request.ErrorCode;
import com.zenbevio.secure.request.PayRequestTask;
import com.zenbevio.secure.util.UiHelper;

import org.json.JSONObject;

class PayRequestCallback extends PayRequestTask {

	final PaymentFlow flow;

	PayRequestCallback(PaymentFlow flow, Context context, CardInfo cardInfo, String traderToken) {
		super(context, cardInfo, traderToken);
		this.flow = flow;
	}

	@Override
	public void onPaySuccess(BankConfig result) {
		super.onPaySuccess(result);
		flow.session.setBankConfig(result);
		// The config is read back from the session rather than taken from result, so the flow and
		// the session hold the same object that the session returns.
		flow.bankConfig = flow.session.getBankConfig();
		flow.routeNext();
	}

	@Override
	public void onPayResponse(JSONObject result, String returnCode, String retMsg) {
		// The checks run in order and the first matching known code wins. Because equals is called
		// on the constant, a null returnCode fails each of these checks.
		if (ErrorCode.CODE_PAY_SIGN_INVALID.code.equals(returnCode)) {
			flow.session.setPayResult(new PayResult("{'ret_code':'" + "1001" + "','ret_msg':'" + "商户请求签名错误" + "'}"));
		} else if (ErrorCode.NETWORK_CONN_TIMEOUT.code.equals(returnCode)) {
			flow.session.setPayResult(new PayResult("{'ret_code':'" + "1009" + "','ret_msg':'" + "网络连接超时，请检查网络设置" + "'}"));
		} else if (ErrorCode.TRADER_APP_ID_ILLEGAL.code.equals(returnCode)) {
			flow.session.setPayResult(new PayResult("{'ret_code':'" + "1010" + "','ret_msg':'" + "该app[app_id]未在连连支付报备" + "'}"));
		} else if (ErrorCode.SIGN_CARD_UNSUPPORT.code.equals(returnCode)) {
			flow.session.setPayResult(new PayResult("{'ret_code':'" + "1008" + "','ret_msg':'" + "银行卡号无效" + "'}"));
		} else if (UiHelper.isBlank(returnCode) || UiHelper.isBlank(retMsg)) {
			flow.session.setPayResult(new PayResult("{'ret_code':'" + "9999" + "','ret_msg':'" + "交易异常，请联系客服" + "'}"));
		} else {
			// Only an unlisted code with both fields present passes the server reply through
			// unchanged.
			flow.session.setPayResult(new PayResult(result.toString()));
		}
	}
}
