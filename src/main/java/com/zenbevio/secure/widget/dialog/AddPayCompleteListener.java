/*
 * Handles the end of the extra card-info step for PayProcessCallback and writes the outcome back
 * to the VerifyDialog reached through owner.owner. Cancelling sets lastCode to "0". Completion
 * opens the SMS code dialog and sets lastCode to "1".
 */
package com.zenbevio.secure.widget.dialog;

import com.zenbevio.secure.widget.CountdownTimer;

class AddPayCompleteListener implements CardDialog.CompleteListener {

    final PayProcessCallback owner;

    AddPayCompleteListener(PayProcessCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel() {
        owner.owner.lastCode = "0";
    }

    @Override
    public void onComplete() {
        // Uses the same three-count timer, card, pay parameters and extra value as
        // PayProcessCallback.onSuccess.
        CountdownTimer.getTimeCount(3).start();
        owner.owner.smsDialog = new SmsCodeDialog(owner.context, owner.session, owner.owner.selectedCard, owner.session.getPayData().payParam, owner.owner.extraValue);
        owner.owner.smsDialog.show();
        owner.owner.lastCode = "1";
    }
}
