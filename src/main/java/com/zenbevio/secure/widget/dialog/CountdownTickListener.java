/*
 * Drives the SmsVerifyDialog confirm button from countdown events. Each tick disables the button
 * and shows the whole seconds left. Finishing enables it again and restores its fetch label.
 */
package com.zenbevio.secure.widget.dialog;

import com.zenbevio.secure.widget.CountdownTimer;
import com.zenbevio.secure.resources.ResourceTables;


import java.util.Locale;

class CountdownTickListener implements CountdownTimer.CountdownListener {
    final SmsVerifyDialog owner;

    CountdownTickListener(SmsVerifyDialog smsverifydialog) {
        owner = smsverifydialog;
    }

    @Override
    public void onFinish() {
        owner.confirmButton.setEnabled(true);
        owner.confirmButton.setText("获取");
    }

    @Override
    public void onTick(long millisUntilFinished) {
        owner.confirmButton.setEnabled(false);
        // Integer division truncates, so 5999 ms left shows as 5 and 999 ms shows as 0.
        owner.confirmButton.setText(String.format(Locale.getDefault(), ResourceTables.String_yt_bind_cardsms_time, millisUntilFinished / 1000L));
    }
}
