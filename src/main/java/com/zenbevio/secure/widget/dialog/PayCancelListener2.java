/*
 * Cancelling the SMS verify dialog delivers a fixed PayResult with ret_code 1006 and a
 * user-cancelled message to payInfo, so a cancel still reports an outcome to the caller.
 */
package com.zenbevio.secure.widget.dialog;

import android.content.DialogInterface;

import com.zenbevio.secure.model.PayResult;

class PayCancelListener2 implements DialogInterface.OnCancelListener {
    final SmsVerifyDialog owner;

    PayCancelListener2(SmsVerifyDialog smsverifydialog) {
        owner = smsverifydialog;
    }

    @Override
    public void onCancel(DialogInterface dialoginterface) {
        owner.payInfo.deliverResult(new PayResult("{'ret_code':'1006','ret_msg':'用户中途取消支付操作'}"));
    }
}
