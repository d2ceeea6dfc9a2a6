package com.zenbevio.secure.paypage;


import com.zenbevio.secure.widget.CountdownTimer;
import com.zenbevio.secure.widget.dialog.CardDialog;
import com.zenbevio.secure.widget.dialog.SmsCodeCancelDialog;

/**
 * Records whether the extra-info dialog was completed ("1") or cancelled ("0").
 */
class CompleteListener implements CardDialog.CompleteListener {
    final CardPayTask outer;

    CompleteListener(CardPayTask task) {
        this.outer = task;
    }

    @Override
    public void onCancel() {
        this.outer.outer.smsState = "0";
    }

    @Override
    public void onComplete() {
        CountdownTimer.getTimeCount(3).start();
        // Dismisses any status dialog still showing, so only one is ever on screen.
        if (this.outer.outer.bankDialog != null && this.outer.outer.bankDialog.isShowing()) {
            this.outer.outer.bankDialog.dismiss();
        }
        this.outer.outer.bankDialog = new SmsCodeCancelDialog(this.outer.outer.activity, this.outer.session, this.outer.bankCard, this.outer.session.getPayConfig().payType, "");
        // The status must be set before show.
        this.outer.outer.bankDialog.setCompleteStatus("1");
        this.outer.outer.bankDialog.show();
        this.outer.outer.smsState = "1";
    }
}
