/*
 * Drives the resend button of SmsCodeCancelDialog from a countdown: ticks disable it and show
 * remaining whole seconds through countdownFormat, so 9999 ms shows 9, and finishing re-enables it
 * with a fixed label.
 */
package com.zenbevio.secure.widget.dialog;

import com.zenbevio.secure.widget.CountdownTimer;
import com.zenbevio.secure.resources.ResourceTables;


import java.util.Locale;

class SmsCountdownListener implements CountdownTimer.CountdownListener {
    final SmsCodeCancelDialog owner;

    SmsCountdownListener(SmsCodeCancelDialog dialog){
        owner = dialog;
    }
    @Override
    public void onFinish() {
        owner.resendButton.setEnabled(true);
        owner.resendButton.setText("获取");
    }

    @Override
    public void onTick(long untilFinished) {
        owner.resendButton.setEnabled(false);
        owner.resendButton.setText(String.format(Locale.getDefault(), ResourceTables.StringRes.countdownFormat,
                untilFinished / 1000));
    }
}
