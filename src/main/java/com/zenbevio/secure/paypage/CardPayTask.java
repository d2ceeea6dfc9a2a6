package com.zenbevio.secure.paypage;

import com.zenbevio.secure.widget.CountdownTimer;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zenbevio.secure.activity.BaseActivity;
import com.zenbevio.secure.model.ConfigHolder;
import com.zenbevio.secure.model.PageConfig;
import com.zenbevio.secure.model.PayResult;
import com.zenbevio.secure.task.PayTask;

import com.zenbevio.secure.widget.dialog.CardDialog;
import com.zenbevio.secure.widget.dialog.SmsCodeDialog;

import org.json.JSONObject;

/**
 * Payment task for one card that opens the verify, extra-info or failure screens as the server
 * answers.
 */
class CardPayTask extends PayTask {
    final CardPayPage outer;
    final PageConfig bankCard;

    CardPayTask(CardPayPage page, Context context, ConfigHolder config, PageConfig pageConfig, String statType, PageConfig card) {
        super(context, config, pageConfig, statType);
        this.outer = page;
        bankCard = card;
    }

    @Override
    public void onNeedVerify() {
        // Starts countdown timer 3 before the verify-code dialog opens.
        CountdownTimer.getTimeCount(3).start();
        this.outer.selectDialog = new SmsCodeDialog(this.outer.activity, session, bankCard, session.getPayConfig().payType, "");
        this.outer.selectDialog.show();
    }

    @Override
    public void onFailure(PayResult failure) {
        session.finishWithResult(failure);
    }

    @Override
    public void onPayFailure(PayResult failure, String retCode, String retMsg) {
        // Opens the failure page through the proxy activity. The keys must match those read by
        // PayResultPage.
        Intent intent = new Intent(outer.activity, BaseActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("PAY_RESULT_FAILURE", failure);
        intent.putExtra("PAY_RESULT_RETCODE", retCode);
        // The message comes from the failure object, not the retMsg argument.
        intent.putExtra("PAY_RESULT_RETMSG", failure.getRetMsg());
        intent.putExtra("activity_proxy", "PayFailure");
        intent.putExtras(bundle);
        outer.startPage(intent);
    }

    @Override
    public void onSuccess(String result) {
    }

    @Override
    public void onNeedExtraInfo(JSONObject result) {
        outer.loadingDialog = new CardDialog(context, this.session, bankCard, session.getPayConfig().payType, "", result.optString("add_pay_para"));
        outer.loadingDialog.show();
        // Exit-SDK is set after show and before the listener is attached.
        outer.loadingDialog.setExitSDK(true);
        outer.loadingDialog.setCompleteListner(new CompleteListener(this));
    }

}
