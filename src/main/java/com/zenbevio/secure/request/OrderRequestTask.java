package com.zenbevio.secure.request;

import android.content.Context;

import com.zenbevio.secure.model.CardInfo;
import com.zenbevio.secure.model.OrderResult;
import com.zenbevio.secure.task.AsyncRequest;
import com.zenbevio.secure.util.SessionManager;

import org.json.JSONObject;

/**
 * Sign (verify first) init: sends the order; the answer's data leads to the sign pages.
 */
public class OrderRequestTask extends AsyncRequest {

    public OrderRequestTask(Context context, CardInfo order, String message) {
        super(context, SessionManager.forOrder(order), message);
    }

    @Override
    protected String operation() {
        return "signInit";
    }

    @Override
    protected void onResult(Object result) {
        JSONObject json = result == null
                ? JsonResult.of(ErrorCode.NETWORK_CONN_TIMEOUT.code, "网络连接超时，请检查网络设置") : (JSONObject) result;
        String code = json.optString("ret_code");
        if (SUCCESS.equals(code)) {
            OrderResult order = new OrderResult();
            order.data = json.toString();
            onOrderSuccess(order);
        } else {
            onOrderResponse(json, code, json.optString("ret_msg"));
        }
    }

    public void onOrderSuccess(OrderResult result) {
        session.getBankConfig().token = result.data == null ? "" : optToken(result.data);
    }

    private static String optToken(String data) {
        try {
            return new JSONObject(data).optString("token");
        } catch (org.json.JSONException e) {
            return "";
        }
    }

    public void onOrderResponse(JSONObject result, String returnCode, String retMsg) {
    }
}
