package com.zenbevio.secure.request;

import android.content.Context;
import android.widget.Toast;

import com.zenbevio.secure.model.CardItem;
import com.zenbevio.secure.model.ConfigHolder;
import com.zenbevio.secure.task.AsyncRequest;
import com.zenbevio.secure.util.UiHelper;

import org.json.JSONObject;

/**
 * JSON request of the pay pages: a successful answer goes to {@link #onSuccess(JSONObject)}, a
 * refused one to the failure hooks (by default the service's message is shown).
 * The base operation is signing a card (args {smsCode, cardNo, expiry, cvv2, bindId}; an empty
 * code asks for the SMS code).
 */
public class PayRequest extends AsyncRequest {

    /** where the flow's result goes */
    protected final ConfigHolder payCallback;
    protected final ConfigHolder listener;
    protected final CardItem cardItem;

    public PayRequest(Context context, ConfigHolder session, String message) {
        this(context, session, message, null);
    }

    public PayRequest(Context context, ConfigHolder session, String message, CardItem cardItem) {
        super(context, session, message);
        this.payCallback = session;
        this.listener = session;
        this.cardItem = cardItem;
    }

    @Override
    protected String operation() {
        return "sign";
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        onStart();
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        onCancel();
    }

    @Override
    protected void onResult(Object result) {
        JSONObject json = result == null
                ? JsonResult.of(ErrorCode.NETWORK_CONN_TIMEOUT.code, "网络连接超时，请检查网络设置") : (JSONObject) result;
        String code = json.optString("ret_code");
        String msg = json.optString("ret_msg");
        if (SUCCESS.equals(code)) {
            onSuccess(json);
            onResponse(json);
        } else {
            onResponse(json, code, msg);
        }
    }

    public void onStart() {
    }

    public void onCancel() {
    }

    public void onSuccess(JSONObject response) {
    }

    /** any answer that is not refused */
    public void onResponse(JSONObject response) {
    }

    /** a refused answer: card hints when binary_help has them, else the failure */
    public void onResponse(JSONObject response, String retCode, String retMsg) {
        if (response.optString("binary_help", "").indexOf("1") >= 0) {
            onBinaryHelp(response);
            onHelpReceived(response);
        } else {
            onFailure(response, retCode, retMsg);
        }
    }

    public void onFailure(JSONObject response, String retCode, String retMsg) {
        onError(response, retCode, retMsg);
    }

    public void onError(JSONObject response, String retCode, String retMsg) {
        if (context != null && !UiHelper.isBlank(retMsg)) {
            UiHelper.showToast(context, retMsg, Toast.LENGTH_SHORT);
        }
    }

    public void onBinaryHelp(JSONObject response) {
    }

    public void onHelpReceived(JSONObject response) {
    }
}
