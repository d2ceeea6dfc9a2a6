/*
 * Handles the resend request for SmsVerifyDialog. Success makes the hint text visible and fills in
 * label. Failure stops a countdown that is still running, restores the confirm button and shows
 * retMsg in a toast. An add-pay demand opens a CardDialog whose outcome ResendCompleteListener
 * handles through this callback. onResult and onMessage do nothing.
 */
package com.zenbevio.secure.widget.dialog;

import android.content.Context;
import android.view.View;

import com.zenbevio.secure.model.ConfigHolder;
import com.zenbevio.secure.model.PageConfig;
import com.zenbevio.secure.model.PayResult;
import com.zenbevio.secure.resources.ResourceTables;
import com.zenbevio.secure.task.BasePayCallback;
import com.zenbevio.secure.util.UiHelper;

import java.util.Locale;

import org.json.JSONObject;

class ResendCountdownCallback extends BasePayCallback {
    final SmsVerifyDialog owner;
    /**
     * The value placed into the send hint, both here and in ResendCompleteListener.onComplete.
     */
    final String label;

    ResendCountdownCallback(SmsVerifyDialog smsverifydialog, Context context, ConfigHolder configholder, PageConfig pageconfig, int progressMessageId, String label) {
        super(context, configholder, pageconfig, progressMessageId);
        owner = smsverifydialog;
        this.label = label;
    }

    @Override
    public void onSuccess() {
        owner.hintText.setVisibility(View.VISIBLE);
        owner.hintText.setText(String.format(Locale.getDefault(), ResourceTables.String_yt_dialog_sms_send_hint, label));
    }

    @Override
    public void onResult(PayResult payresult) {
    }

    @Override
    public void onFailure(PayResult payresult, String retCode, String retMsg) {
        // Checking isFinish first means finish is called only on a countdown that is still
        // running.
        if (!owner.countdown.isFinish()) {
            owner.countdown.finish();
        }
        // Sets the same state that CountdownTickListener.onFinish sets, so the user can request a
        // code again right away.
        owner.confirmButton.setEnabled(true);
        owner.confirmButton.setText("获取");
        UiHelper.showToast(context, retMsg, 0);
    }

    @Override
    public void onMessage(String message) {
    }

    @Override
    public void onAddPayRequired(JSONObject jsonobject) {
        // Unlike PayCallback, this does not dismiss the verify dialog first, so it stays open
        // behind the card dialog.
        owner.cardDialog = new CardDialog(context, payInfo, owner.selectedCard, payInfo.getBasicInfo().idNo, "",jsonobject.optString("add_pay_para"));
        owner.cardDialog.show();
        owner.cardDialog.setCompleteListner(new ResendCompleteListener(this));
    }
}
