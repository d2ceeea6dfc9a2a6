/*
 * Pay callback used by SmsCodeDialog that routes each server response. A final result goes to the
 * ConfigHolder, and a failure opens the PayFailure screen. A request for more card data replaces
 * the SMS dialog with a CardDialog. A request for an SMS code starts a countdown and opens a fresh
 * SmsCodeCancelDialog. The owner's addPayDialog and cancelDialog fields keep the dialogs it opens,
 * so the completion listener and later calls can find and replace them.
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

class ProxyPayCallback extends BasePayCallback {
    final SmsCodeDialog owner;

    ProxyPayCallback(SmsCodeDialog outerCtx, Context context, ConfigHolder info,
                     PageConfig agreement, String idNo) {
        super(context, info, agreement, idNo);
        this.owner = outerCtx;
    }

    @Override
    public void onSmsSent(String json) {
    }

    @Override
    public void onResult(PayResult order) {
        configHolder.onPayResult(order);
    }

    @Override
    public void onNeedAddInfo(final JSONObject json) {
        // The SMS dialog is dismissed before the card form appears.
        owner.dismiss();
        owner.addPayDialog = new CardDialog(
                context,
                configHolder,
                owner.payRequest,
                configHolder.getOrderInfo().idNo,
                owner.orderId,
                json.optString("add_pay_para"));
        owner.addPayDialog.show();
        owner.addPayDialog.setCompleteListner(new ProxyPayCompleteListener(this));
    }

    @Override
    public void onNeedSms() {
        // 启动倒计时
        CountdownTimer.getTimeCount(3).start();
        // A showing cancel dialog is closed before its replacement is created, so only one stays
        // on screen.
        if (owner.cancelDialog != null && owner.cancelDialog.isShowing()) {
            owner.cancelDialog.dismiss();
        }
        owner.cancelDialog = new SmsCodeCancelDialog(context, configHolder, owner.payRequest,
                configHolder.getOrderInfo().idNo, owner.orderId);
        owner.cancelDialog.show();
    }

    @Override
    public void onFailure(PayResult result, String errCode, String errMsg) {
        Intent failureIntent = new Intent(context, BaseActivity.class);
        Bundle bundle = new Bundle();
        // The result travels as a Parcelable in a Bundle merged into the extras; the message extra
        // comes from result.getRetMsg(), not the errMsg argument.
        bundle.putParcelable("PAY_RESULT_FAILURE", result);
        failureIntent.putExtra("PAY_RESULT_RETCODE", errCode);
        failureIntent.putExtra("PAY_RESULT_RETMSG", result.getRetMsg());
        failureIntent.putExtra("activity_proxy", "PayFailure");
        failureIntent.putExtras(bundle);
        context.startActivity(failureIntent);
    }
}
