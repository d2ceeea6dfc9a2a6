/*
 * Click handler that submits the entered code through its SmsCodeCancelDialog.
 */
package com.zenbevio.secure.widget.dialog;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
    final SmsCodeCancelDialog owner;

    ConfirmClickListener(SmsCodeCancelDialog smsCodeCancelDialog) {
        owner = smsCodeCancelDialog;
    }

    @Override
    public void onClick(View v) {
        owner.submitSmsCode();
    }
}
