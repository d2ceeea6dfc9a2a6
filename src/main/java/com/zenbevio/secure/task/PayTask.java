package com.zenbevio.secure.task;

import android.content.Context;

import com.zenbevio.secure.model.ConfigHolder;
import com.zenbevio.secure.model.PageConfig;
import com.zenbevio.secure.model.PayResult;
import com.zenbevio.secure.util.UiHelper;

import org.json.JSONObject;

/**
 * Pay with a card: args {token, "", smsCode, smsState}. A paid answer ends the session with its
 * result; the service may instead ask for the SMS code, for more card details (add_pay_para) or
 * refuse the payment.
 */
public class PayTask extends AsyncRequest {

    /** ret_code: an SMS code was sent and is needed to pay */
    public static final String SMS_SENT = "8000";

    public PayTask(Context context, ConfigHolder session, PageConfig card, String message) {
        super(context, session, message);
        this.card = card;
    }

    @Override
    protected String operation() {
        return "pay";
    }

    @Override
    protected void onResult(Object result) {
        if (result == null) {
            onFailure(new PayResult("{'ret_code':'1009','ret_msg':'网络连接超时，请检查网络设置'}"));
            return;
        }
        JSONObject json = (JSONObject) result;
        String code = json.optString("ret_code");
        if (SUCCESS.equals(code)) {
            session.finishWithResult(new PayResult(json.toString()));
            onSuccess(json.toString());
        } else if (SMS_SENT.equals(code)) {
            onNeedVerify();
        } else if (!UiHelper.isBlank(json.optString("add_pay_para"))) {
            onNeedExtraInfo(json);
        } else {
            onPayFailure(new PayResult(json.toString()), code, json.optString("ret_msg"));
        }
    }

    public void onNeedVerify() {
    }

    public void onFailure(PayResult failure) {
    }

    public void onPayFailure(PayResult failure, String retCode, String retMsg) {
    }

    public void onSuccess(String result) {
    }

    public void onNeedExtraInfo(JSONObject result) {
    }
}
