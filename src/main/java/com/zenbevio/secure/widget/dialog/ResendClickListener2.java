/*
 * Passes the SmsCodeDialog resend button press to resendSmsCode, which requests a new code and
 * restarts the countdown.
 */
package com.zenbevio.secure.widget.dialog;

import android.view.View;

class ResendClickListener2 implements View.OnClickListener {
    final SmsCodeDialog owner;

    ResendClickListener2(SmsCodeDialog smscodedialog) {
        owner = smscodedialog;
    }

    @Override
    public void onClick(View view) {
        owner.resendSmsCode();
    }
}
