package com.zenbevio.secure.task;

import android.content.Context;
import android.widget.Toast;

import com.zenbevio.secure.model.ConfigHolder;
import com.zenbevio.secure.model.PageConfig;
import com.zenbevio.secure.model.PayResult;
import com.zenbevio.secure.util.UiHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Pay request of the SMS step: with an empty code (args[2]) the service sends the SMS code; with
 * the code it pays. The answer goes to the hooks the callers override: SMS sent, paid, more card
 * details wanted (add_pay_para), card hints (binary_help) or refused.
 */
public class BasePayCallback extends AsyncRequest {

    private JSONObject records;

    public BasePayCallback(Context context, ConfigHolder session, PageConfig card, int payType) {
        super(context, session, null);
        this.card = card;
    }

    public BasePayCallback(Context context, ConfigHolder session, PageConfig card, int payType, JSONObject records) {
        this(context, session, card, payType);
        this.records = records;
    }

    public BasePayCallback(Context context, ConfigHolder session, PageConfig card, String message, boolean fastPay) {
        super(context, session, message);
        this.card = card;
    }

    public BasePayCallback(Context context, ConfigHolder session, PageConfig card, String message) {
        super(context, session, message);
        this.card = card;
    }

    @Override
    protected String operation() {
        return "pay";
    }

    @Override
    protected void addParams(JSONObject body) throws JSONException {
        if (records != null) {
            body.put("risk_item", records.toString());
        }
    }

    @Override
    protected void onResult(Object result) {
        if (result == null) {
            onError("网络连接超时，请检查网络设置");
            return;
        }
        JSONObject json = (JSONObject) result;
        String code = json.optString("ret_code");
        String msg = json.optString("ret_msg");
        if (SUCCESS.equals(code)) {
            PayResult payResult = new PayResult(json.toString());
            onSuccess(payResult);
            onPaySuccess(payResult);
            onResult(payResult);
            onPayResult(payResult);
        } else if (PayTask.SMS_SENT.equals(code)) {
            onSuccess();
            onSmsSent(json.optString("sms_id"));
            onNeedSms();
            onSmsRequired();
            onShow();
            onMessage(msg);
        } else if (!UiHelper.isBlank(json.optString("add_pay_para"))) {
            onAddPayParams(json);
            onNeedAddInfo(json);
            onAddPayRequired(json);
            onAddPayInfo(json);
            onAdditionalInfo(json);
        } else if (json.optString("binary_help", "").indexOf("1") >= 0) {
            onBinaryHelp(json);
        } else {
            onFailureCode(json, code, msg);
        }
    }

    public void onFailureCode(JSONObject json, String retCode, String retMsg) {
        PayResult payResult = new PayResult(json.toString());
        onFailure(payResult, retCode, retMsg);
        onPayFailure(payResult, retCode, retMsg);
    }

    public void onError(String retMsg) {
        if (context != null) {
            UiHelper.showToast(context, retMsg, Toast.LENGTH_SHORT);
        }
    }

    public void onShow() {
    }

    public void onMessage(String message) {
    }

    public void onOpenUrl(String url) {
    }

    public void onSmsSent(String smsId) {
    }

    public void onNeedSms() {
    }

    public void onSmsRequired() {
    }

    public void onSuccess() {
    }

    public void onSuccess(PayResult result) {
    }

    public void onPaySuccess(PayResult result) {
    }

    public void onResult(PayResult result) {
    }

    public void onPayResult(PayResult result) {
    }

    public void onFailure(PayResult result, String retCode, String retMsg) {
    }

    public void onPayFailure(PayResult result, String retCode, String retMsg) {
    }

    public void onAddPayParams(JSONObject json) {
    }

    public void onNeedAddInfo(JSONObject json) {
    }

    public void onAddPayRequired(JSONObject json) {
    }

    public void onAddPayInfo(JSONObject json) {
    }

    public void onAdditionalInfo(JSONObject json) {
    }

    public void onBinaryHelp(JSONObject json) {
    }
}
