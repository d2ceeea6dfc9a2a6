/*
 * Handles the result of the add-pay card dialog opened by PayCallback, reaching the
 * SmsVerifyDialog through owner.owner. Cancelling sets lastCode to "0". Completing restarts the
 * countdown from CountdownTimer.getTimeCount(3), replaces any SMS cancel dialog that is showing
 * with a new one, and sets lastCode to "1".
 */
package com.zenbevio.secure.widget.dialog;

import com.zenbevio.secure.widget.CountdownTimer;

class AddPayCompleteListener2 implements CardDialog.CompleteListener {
    final PayCallback owner;

    AddPayCompleteListener2(PayCallback paycallback) {
        owner = paycallback;
    }

    @Override
    public void onCancel() {
        owner.owner.lastCode = "0";
    }

    @Override
    public void onComplete() {
        CountdownTimer.getTimeCount(3).start();
        if (owner.owner.smsCodeCancelDialog != null && owner.owner.smsCodeCancelDialog.isShowing()) {
            owner.owner.smsCodeCancelDialog.dismiss();
        }
        // The new dialog gets an empty payToken, so its orderId is empty, and its idNo comes from
        // the order's basic info.
        owner.owner.smsCodeCancelDialog = new SmsCodeCancelDialog(owner.context, owner.payInfo, owner.owner.selectedCard, owner.payInfo.getBasicInfo().idNo, "");
        owner.owner.smsCodeCancelDialog.show();
        owner.owner.lastCode = "1";
    }
}
