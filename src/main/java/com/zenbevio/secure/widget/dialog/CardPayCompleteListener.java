/*
 * Completion listener for CardPayCallback that writes the outcome to the SmsCodeDialog: cancel
 * sets completeStatus "0"; completion restarts the countdown timer and sets "1".
 */
package com.zenbevio.secure.widget.dialog;

class CardPayCompleteListener implements CardDialog.CompleteListener {
    final CardPayCallback owner;

    CardPayCompleteListener(CardPayCallback callback) {
        this.owner = callback;
    }

    @Override
    public void onCancel() {
        owner.owner.completeStatus = "0";
    }

    @Override
    public void onComplete() {
        // With no countdown timer on the owner, completion only updates completeStatus.
        if (owner.owner.countTimer != null) {
            owner.owner.countTimer.finish();
            owner.owner.countTimer.start();
        }
        owner.owner.completeStatus = "1";
    }
}
