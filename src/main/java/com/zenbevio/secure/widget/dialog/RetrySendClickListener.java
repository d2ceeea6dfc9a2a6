/*
 * Passes a click on this view to SmsVerifyDialog.submitSms and keeps no state beyond the dialog
 * reference.
 */
package com.zenbevio.secure.widget.dialog;

import android.view.View;

class RetrySendClickListener implements View.OnClickListener {
    final SmsVerifyDialog owner;

    RetrySendClickListener(SmsVerifyDialog smsverifydialog) {
        owner = smsverifydialog;
    }

    @Override
    public void onClick(View view) {
        owner.submitSms();
    }
}
