/*
 * Completion listener for ProxyPayCallback: cancel sets the SmsCodeDialog's completeStatus to "0";
 * completion starts the countdown, replaces any showing SmsCodeCancelDialog with one for the same
 * payRequest, idNo and orderId, and sets "1".
 */
package com.zenbevio.secure.widget.dialog;

import com.zenbevio.secure.widget.CountdownTimer;

class ProxyPayCompleteListener implements CardDialog.CompleteListener {
    final ProxyPayCallback owner;

    ProxyPayCompleteListener(ProxyPayCallback callback) {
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
        // The old dialog is dismissed first so two do not stay open.
        if (owner.owner.cancelDialog != null && owner.owner.cancelDialog.isShowing()) {
            owner.owner.cancelDialog.dismiss();
        }
        owner.owner.cancelDialog = new SmsCodeCancelDialog(owner.context, owner.configHolder,
                owner.owner.payRequest, owner.configHolder.getOrderInfo().idNo,
                owner.owner.orderId);
        owner.owner.cancelDialog.show();
        owner.owner.completeStatus = "1";
    }
}
