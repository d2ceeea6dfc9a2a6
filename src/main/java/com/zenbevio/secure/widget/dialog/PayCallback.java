/*
 * Handles the outcome of the SMS pay request made for SmsVerifyDialog. Success restarts the
 * countdown from getTimeCount(3) and opens a new SmsCodeCancelDialog for the selected card.
 * Results go to payInfo.deliverResult. Failures open the PayFailure proxy activity. An add-pay
 * demand dismisses the verify dialog and opens a CardDialog, whose outcome AddPayCompleteListener2
 * handles through this callback.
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

class PayCallback extends BasePayCallback {
    final SmsVerifyDialog owner;

    PayCallback(SmsVerifyDialog smsverifydialog, Context context, ConfigHolder configholder, PageConfig pageconfig, String progressMessage) {
        super(context, configholder, pageconfig, progressMessage);
        owner = smsverifydialog;
    }

    @Override
    public void onSuccess() {
        CountdownTimer.getTimeCount(3).start();
        // Any SMS cancel dialog still showing is closed first, so the new one does not open on top
        // of it.
        if (owner.smsCodeCancelDialog != null && owner.smsCodeCancelDialog.isShowing()) {
            owner.smsCodeCancelDialog.dismiss();
        }
        // The empty payToken leaves the new dialog's orderId empty.
        owner.smsCodeCancelDialog = new SmsCodeCancelDialog(context, payInfo, owner.selectedCard, payInfo.getBasicInfo().idNo, "");
        owner.smsCodeCancelDialog.show();
    }

    @Override
    public void onResult(PayResult payresult) {
        payInfo.deliverResult(payresult);
    }

    @Override
    public void onFailure(PayResult payresult, String retCode, String retMsg) {
        Intent intent = new Intent(context, BaseActivity.class);
        // The failure result is a parcelable in a bundle that is merged into the intent extras,
        // next to the code and message strings.
        Bundle bundle = new Bundle();
        bundle.putParcelable("PAY_RESULT_FAILURE", payresult);
        intent.putExtra("PAY_RESULT_RETCODE", retCode);
        intent.putExtra("PAY_RESULT_RETMSG", payresult.getRetMsg());
        intent.putExtra("activity_proxy", "PayFailure");
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public void onMessage(String message) {
    }

    @Override
    public void onAddPayRequired(JSONObject jsonobject) {
        owner.dismiss();
        // The add-pay parameter string is read from the response JSON; optString yields an empty
        // string when the key is absent.
        owner.cardDialog = new CardDialog(context, payInfo, owner.selectedCard, payInfo.getBasicInfo().idNo, "", jsonobject.optString("add_pay_para"));
        owner.cardDialog.show();
        // The listener receives this callback so it can reach the verify dialog through
        // owner.owner and reach context and payInfo.
        owner.cardDialog.setCompleteListner(new AddPayCompleteListener2(this));
    }

}
