package com.zenbevio.secure.paypage;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import com.zenbevio.secure.model.ConfigHolder;
import com.zenbevio.secure.model.PayResult;
import com.zenbevio.secure.request.PayRequest;

class SmsVerifyRequest extends PayRequest {

    final BankCardPayPage owner;
    final String token;

    SmsVerifyRequest(BankCardPayPage ownerActivity, Context context, ConfigHolder configHolder, String requestType, String token) {
        super(context, configHolder, requestType);
        this.token = token;
        this.owner = ownerActivity;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(JSONObject response) {
        // Only the SMS step, with a non-empty token, reports a result. The first step, sent with
        // an empty token, ends here silently.
        if (token.length() > 0) {
            // partner_sign_type and partner_sign are renamed to sign_type and sign. Missing fields
            // become empty strings.
            final JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("ret_code", response.optString("ret_code", ""));
                jsonObject.put("ret_msg", response.optString("ret_msg", ""));
                jsonObject.put("sign_type", response.optString("partner_sign_type", ""));
                jsonObject.put("sign", response.optString("partner_sign", ""));
                jsonObject.put("oid_partner", response.optString("oid_partner", ""));
                jsonObject.put("user_id", response.optString("user_id", ""));
                jsonObject.put("result_sign", response.optString("result_sign", ""));
                jsonObject.put("no_agree", response.optString("no_agree", ""));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            listener.onSuccess(new PayResult(jsonObject.toString()));

        }
    }

    @Override
    public void onError(JSONObject response, String errorCode, String errorMsg) {
        super.onError(response, errorCode, errorMsg);
    }

    @Override
    public void onHelpReceived(JSONObject response) {
        // An absent binary_help arrives as an empty string, which showHint ignores.
        owner.showHint(response.optString("binary_help", ""));
    }
}
