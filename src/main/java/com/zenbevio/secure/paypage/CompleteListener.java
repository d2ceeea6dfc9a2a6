package com.zenbevio.secure.paypage;

import com.zenbevio.secure.widget.TimeCount;
import com.zenbevio.secure.widget.dialog.CardDialog;
import com.zenbevio.secure.widget.dialog.PayStatusDialog;

/**
 * Records whether the extra-info dialog was completed ("1") or cancelled ("0").
 */
class CompleteListener implements CardDialog.OnCompleteListener {
    final CardPayTask outer;

    CompleteListener(CardPayTask task) {
        this.outer = task;
    }

    @Override
    public void onCancel() {
        this.outer.outer.extraInfoStatus = "0";
    }

    @Override
    public void onComplete() {
        TimeCount.getTimeCount(3).start();
        // Dismisses any status dialog still showing, so only one is ever on screen.
        if (this.outer.outer.statusDialog != null && this.outer.outer.statusDialog.isShowing()) {
            this.outer.outer.statusDialog.dismiss();
        }
        this.outer.outer.statusDialog = new PayStatusDialog(this.outer.outer.activity, this.outer.session, this.outer.bankCard, this.outer.session.getPayConfig().payType, "");
        // The status must be set before show.
        this.outer.outer.statusDialog.setCompleteStatus("1");
        this.outer.outer.statusDialog.show();
        this.outer.outer.extraInfoStatus = "1";
    }
}
