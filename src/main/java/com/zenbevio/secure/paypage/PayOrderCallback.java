/*
 * Handles the reply to an order request. On success, it stores the order result and a new
 * BankConfig built from its data in the flow's session, then hands control to the flow's routeSign
 * step. Any other response is stored as a PayResult holding the raw reply.
 */
package com.zenbevio.secure.paypage;

import android.content.Context;

import com.zenbevio.secure.model.BankConfig;
import com.zenbevio.secure.model.CardInfo;
import com.zenbevio.secure.model.OrderResult;
import com.zenbevio.secure.model.PayResult;
import com.zenbevio.secure.request.OrderRequestTask;

import org.json.JSONObject;

class PayOrderCallback extends OrderRequestTask {

	final PaymentFlow flow;

	PayOrderCallback(PaymentFlow flow, Context context, CardInfo cardInfo, String traderToken) {
		super(context, cardInfo, traderToken);
		this.flow = flow;
	}

	@Override
	public void onOrderSuccess(OrderResult result) {
		super.onOrderSuccess(result);
		// The order result, flow.bankConfig and the session's config are all set before routeSign
		// is called, so they are in place when the flow moves on.
		flow.session.setOrderResult(result);
		flow.bankConfig = new BankConfig();
		flow.bankConfig.data = result.data;
		flow.session.setBankConfig(flow.bankConfig);
		flow.routeSign();
	}

	@Override
	public void onOrderResponse(JSONObject result, String returnCode, String retMsg) {
		flow.session.setPayResult(new PayResult(result.toString()));
	}
}
