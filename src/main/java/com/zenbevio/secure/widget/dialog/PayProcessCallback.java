/*
 * Handles payment outcomes for VerifyDialog and stores the follow-up dialogs on it. Success opens
 * an SMS code dialog. A request for more card information opens a CardDialog, and when that dialog
 * completes, AddPayCompleteListener opens the same SMS dialog. A final result goes to the session,
 * a failure opens the PayFailure screen, and errors are ignored.
 */
package com.zenbevio.secure.widget.dialog;

import com.zenbevio.secure.widget.CountdownTimer;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zenbevio.secure.activity.BaseActivity;
import com.zenbevio.secure.model.ConfigHolder;
import com.zenbevio.secure.model.PageConfig;
import com.zenbevio.secure.model.PayResult;
import com.zenbevio.secure.task.BasePayCallback;


import org.json.JSONObject;

class PayProcessCallback extends BasePayCallback {

    final VerifyDialog owner;

    PayProcessCallback(VerifyDialog owner, Context context, ConfigHolder session, PageConfig page, String token) {
        super(context, session, page, token);
        this.owner = owner;
    }

    @Override
    public void onSuccess() {
        CountdownTimer.getTimeCount(3).start();
        owner.smsDialog = new SmsCodeDialog(context, session, owner.selectedCard, session.getPayData().payParam, owner.extraValue);
        owner.smsDialog.show();
    }

    @Override
    public void onAdditionalInfo(JSONObject json) {
        // optString yields an empty string when add_pay_para is absent. PayResultHandler.onSuccess
        // calls completeListener, so the listener must be set before the card payment succeeds.
        owner.cardDialog = new CardDialog(context, session, owner.selectedCard, session.getPayData().payParam, owner.extraValue, json.optString("add_pay_para"));
        owner.cardDialog.show();
        owner.cardDialog.setCompleteListner(new AddPayCompleteListener(this));
    }

    @Override
    public void onError(String data) {}

    @Override
    public void onPayResult(PayResult result) {
        session.deliverResult(result);
    }

    @Override
    public void onFailure(PayResult result, String code, String msg) {
        // The failure screen receives the result as a parcelable along with its code, and the
        // message text is taken from result.getRetMsg().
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
