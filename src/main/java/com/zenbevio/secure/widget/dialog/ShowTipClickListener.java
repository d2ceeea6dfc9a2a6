/*
 * Replaces the verify dialog's pending dialog with a new CardListDialog bound to its payInfo and
 * resultListener.
 */
package com.zenbevio.secure.widget.dialog;

import android.view.View;

class ShowTipClickListener implements View.OnClickListener {
    final SmsVerifyDialog owner;

    ShowTipClickListener(SmsVerifyDialog smsverifydialog) {
        owner = smsverifydialog;
    }

    @Override
    public void onClick(View view) {
        if (owner.pendingDialog != null) {
            // An exception while dismissing the old dialog is swallowed, so the new list dialog
            // still opens.
            try {
                owner.pendingDialog.dismiss();
            } catch (Exception exception) {
            }
        }
        owner.pendingDialog = new CardListDialog(owner.context, owner.payInfo, owner.resultListener);
        owner.pendingDialog.show();
    }
}
