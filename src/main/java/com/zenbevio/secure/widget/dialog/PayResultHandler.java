/*
 * Handles payment outcomes for CardDialog. Success and a final result both dismiss the dialog
 * first; success then calls its completeListener, and a final result goes to the session. A
 * failure leaves the dialog open and starts the PayFailure screen, while the additional-info and
 * error callbacks do nothing.
 */
package com.zenbevio.secure.widget.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zenbevio.secure.activity.BaseActivity;
import com.zenbevio.secure.model.ConfigHolder;
import com.zenbevio.secure.model.PageConfig;
import com.zenbevio.secure.model.PayResult;
import com.zenbevio.secure.task.BasePayCallback;

import org.json.JSONObject;

class PayResultHandler extends BasePayCallback {

    final CardDialog owner;

    PayResultHandler(CardDialog cardDialog, Context context, ConfigHolder session, PageConfig page, String token) {
        super(context, session, page, token);
        this.owner = cardDialog;
    }

    @Override
    public void onSuccess() {
        owner.dismiss();
        // completeListener must be set before this runs, which PayProcessCallback does with
        // AddPayCompleteListener.
        owner.completeListener.onComplete();
    }

    @Override
    public void onAdditionalInfo(JSONObject json) {}

    @Override
    public void onError(String data) {}

    @Override
    public void onPayResult(PayResult result) {
        owner.dismiss();
        session.deliverResult(result);
    }

    @Override
    public void onFailure(PayResult result, String code, String msg) {
        // Sends the same extras as PayProcessCallback.onFailure: the result parcel, the code and
        // the result's own message.
        Intent intent = new Intent(context, BaseActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("PAY_RESULT_FAILURE", result);
        intent.putExtra("PAY_RESULT_RETCODE", code);
        intent.putExtra("PAY_RESULT_RETMSG", result.getRetMsg());
        intent.putExtra("activity_proxy", "PayFailure");
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

}
