/*
 * Replaces VerifyDialog's card list dialog with a new one on each click, so pendingDialog only
 * ever tracks the latest one.
 */
package com.zenbevio.secure.widget.dialog;

import android.view.View;

class ShowCardDialogClickListener implements View.OnClickListener {

    final VerifyDialog owner;

    ShowCardDialogClickListener(VerifyDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.pendingDialog != null) {
            // Errors from dismissing the old dialog are swallowed, so the new list still opens.
            try {
                owner.pendingDialog.dismiss();
            } catch (Exception ignore) {}
        }
        owner.pendingDialog = new CardListDialog(owner.activity, owner.payInfo, owner.listener);
        owner.pendingDialog.show();
    }
}
