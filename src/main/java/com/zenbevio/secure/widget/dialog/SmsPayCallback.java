/*
 * Pay callback owned by SmsCodeCancelDialog that routes each server response. A result goes to the
 * ConfigHolder, and a failure opens the PayFailure screen with the result, code and message. A
 * request for more card data dismisses the owner and opens a CardDialog. A request for an SMS code
 * starts a countdown and replaces the owner's cancelDialog with a new SmsCodeCancelDialog. Every
 * dialog it opens gets the order's idNo and an empty orderId.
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

class SmsPayCallback extends BasePayCallback {

    final SmsCodeCancelDialog owner;

    SmsPayCallback(SmsCodeCancelDialog outerCtx, Context context, ConfigHolder info,
                   PageConfig agreement, String orderId) {
        super(context, info, agreement, orderId);
        this.owner = outerCtx;
    }

    @Override
    public void onSmsSent(String smsId) {
    }

    @Override
    public void onResult(PayResult order) {
        configHolder.onPayResult(order);
    }

    @Override
    public void onNeedAddInfo(final JSONObject json) {
        // The owner is dismissed before the card form is shown, so the two dialogs are not
        // stacked.
        owner.dismiss();
        owner.addPayDialog = new CardDialog(context, configHolder, owner.payRequest, configHolder.getOrderInfo().idNo, "",
                json.optString("add_pay_para"));
        owner.addPayDialog.show();
        owner.addPayDialog.setCompleteListner(new SmsPayCompleteListener(this));
    }

    @Override
    public void onNeedSms() {
        // 启动倒计时
        CountdownTimer.getTimeCount(3).start();
        // A showing cancel dialog is closed before a new one replaces it in the owner's field.
        if (owner.cancelDialog != null && owner.cancelDialog.isShowing()) {
            owner.cancelDialog.dismiss();
        }
        owner.cancelDialog = new SmsCodeCancelDialog(context, configHolder, owner.payRequest,
                configHolder.getOrderInfo().idNo, "");
        owner.cancelDialog.show();
    }

    @Override
    public void onFailure(PayResult result, String errCode, String errMsg) {
        Intent failureIntent = new Intent(context, BaseActivity.class);
        Bundle bundle = new Bundle();
        // The result is packed as a Parcelable in a Bundle merged into the extras; the message
        // extra is taken from result.getRetMsg() rather than errMsg.
        bundle.putParcelable("PAY_RESULT_FAILURE", result);
        failureIntent.putExtra("PAY_RESULT_RETCODE", errCode);
        failureIntent.putExtra("PAY_RESULT_RETMSG", result.getRetMsg());
        failureIntent.putExtra("activity_proxy", "PayFailure");
        failureIntent.putExtras(bundle);
        context.startActivity(failureIntent);
    }
}
