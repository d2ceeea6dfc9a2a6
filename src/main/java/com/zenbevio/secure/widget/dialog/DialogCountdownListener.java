/*
 * Drives the resend button of SmsCodeDialog from a countdown: each tick disables it and shows the
 * remaining whole seconds through countdownFormat, and finishing re-enables it with a fixed label.
 */
package com.zenbevio.secure.widget.dialog;

import com.zenbevio.secure.widget.CountdownTimer;
import com.zenbevio.secure.resources.ResourceTables;


import java.util.Locale;

class DialogCountdownListener implements CountdownTimer.CountdownListener {
    final SmsCodeDialog owner;

    DialogCountdownListener(SmsCodeDialog dialog) {
        this.owner = dialog;
    }

    @Override
    public void onFinish() {
        owner.resendButton.setEnabled(true);
        owner.resendButton.setText("获取");
    }

    @Override
    public void onTick(long untilFinished) {
        owner.resendButton.setEnabled(false);
        // Integer division drops the remainder, so 4500 ms left shows as 4.
        owner.resendButton.setText(String.format(Locale.getDefault(), ResourceTables.StringRes.countdownFormat,
                untilFinished / 1000));
    }
}
