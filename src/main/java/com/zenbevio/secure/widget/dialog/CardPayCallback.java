/*
 * Pay callback tied to SmsCodeDialog that only acts when extra card data is requested. It builds a
 * CardDialog from the owner's payRequest, idNo and orderId plus the add_pay_para returned by the
 * server, shows it and keeps it as the owner's addPayDialog. The attached completion listener then
 * updates the owner's countdown and completeStatus, and the other callbacks do nothing.
 */
package com.zenbevio.secure.widget.dialog;

import android.content.Context;

import com.zenbevio.secure.model.ConfigHolder;
import com.zenbevio.secure.model.PageConfig;
import com.zenbevio.secure.model.PayResult;
import com.zenbevio.secure.task.BasePayCallback;

import org.json.JSONObject;

class CardPayCallback extends BasePayCallback {
    final SmsCodeDialog owner;

    CardPayCallback(SmsCodeDialog outerCtx, Context context, ConfigHolder info,
                    PageConfig agreement, int payType) {
        super(context, info, agreement, payType);
        owner = outerCtx;
    }

    @Override
    public void onNeedAddInfo(final JSONObject json) {
        owner.addPayDialog = new CardDialog(context, configHolder, owner.payRequest, owner.idNo,
                owner.orderId, json.optString("add_pay_para"));
        owner.addPayDialog.show();
        owner.addPayDialog.setCompleteListner(new CardPayCompleteListener(this));
    }

    @Override
    public void onNeedSms() {
    }

    @Override
    public void onResult(PayResult order) {
    }

    @Override
    public void onFailure(PayResult order, String retCode, String retMsg) {
    }

    @Override
    public void onSmsSent(String smsId) {
    }

}
