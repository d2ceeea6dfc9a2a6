/*
 * Passes the SmsCodeDialog confirm button press to submitSmsCode, which rejects blank input before
 * sending the request.
 */
package com.zenbevio.secure.widget.dialog;

import android.view.View;

class ConfirmClickListener3 implements View.OnClickListener {
    final SmsCodeDialog owner;

    ConfirmClickListener3(SmsCodeDialog smscodedialog) {
        owner = smscodedialog;
    }

    @Override
    public void onClick(View view) {
        owner.submitSmsCode();
    }
}
