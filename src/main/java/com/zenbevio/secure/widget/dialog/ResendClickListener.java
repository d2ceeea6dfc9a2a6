/*
 * Click handler that asks its SmsCodeCancelDialog to resend the code.
 */
package com.zenbevio.secure.widget.dialog;

import android.view.View;

class ResendClickListener implements View.OnClickListener {
    final SmsCodeCancelDialog owner;

    ResendClickListener(SmsCodeCancelDialog smsCodeCancelDialog) {
        owner = smsCodeCancelDialog;
    }

    @Override
    public void onClick(View v) {
        owner.resendSmsCode();
    }
}
