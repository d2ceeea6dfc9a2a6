/*
 * Completion listener for SmsPayCallback: cancel sets the owner's completeStatus to "0";
 * completion starts the countdown, swaps any showing cancel dialog for a new SmsCodeCancelDialog
 * with an empty orderId, and sets "1".
 */
package com.zenbevio.secure.widget.dialog;

import com.zenbevio.secure.widget.CountdownTimer;

class SmsPayCompleteListener implements CardDialog.CompleteListener {
    final SmsPayCallback owner;

    SmsPayCompleteListener(SmsPayCallback callback) {
        this.owner = callback;
    }

    @Override
    public void onCancel() {
        owner.owner.completeStatus = "0";
    }

    @Override
    public void onComplete() {
        // 启动倒计时
        CountdownTimer.getTimeCount(3).start();
        // The previous dialog is dismissed before the replacement is created.
        if (owner.owner.cancelDialog != null && owner.owner.cancelDialog.isShowing()) {
            owner.owner.cancelDialog.dismiss();
        }
        owner.owner.cancelDialog = new SmsCodeCancelDialog(owner.context, owner.configHolder,
                owner.owner.payRequest, owner.configHolder.getOrderInfo().idNo,
                "");
        owner.owner.cancelDialog.show();
        owner.owner.completeStatus = "1";
    }
}
