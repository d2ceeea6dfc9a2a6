/*
 * Records the CardDialog outcome on the SmsCodeCancelDialog behind the callback: "0" on cancel,
 * "1" on completion.
 */
package com.zenbevio.secure.widget.dialog;

class BindPayCompleteListener implements CardDialog.CompleteListener {
    final BindPayCallback owner;

    BindPayCompleteListener(BindPayCallback callback) {
        this.owner = callback;
    }

    @Override
    public void onCancel() {
        owner.owner.completeStatus = "0";
    }

    @Override
    public void onComplete() {
        owner.owner.completeStatus = "1";
    }
}
