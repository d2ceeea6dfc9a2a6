/*
 * Makes the SMS input focusable and focused before asking SmsVerifyDialog to resend, so typing
 * goes straight into the input.
 */
package com.zenbevio.secure.widget.dialog;

import android.view.View;

class FocusInputClickListener implements View.OnClickListener {
    final SmsVerifyDialog owner;

    FocusInputClickListener(SmsVerifyDialog smsverifydialog) {
        owner = smsverifydialog;
    }

    @Override
    public void onClick(View view) {
        owner.smsInput.setFocusable(true);
        owner.smsInput.requestFocus();
        owner.resendSms();
    }
}
