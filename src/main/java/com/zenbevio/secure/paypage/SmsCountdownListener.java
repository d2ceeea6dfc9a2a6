package com.zenbevio.secure.paypage;

import com.zenbevio.secure.widget.CountdownTimer;
import java.util.Locale;

import com.zenbevio.secure.resources.ResourceTables;


class SmsCountdownListener implements CountdownTimer.CountdownListener {
    final SmsVerifyPage page;
    SmsCountdownListener(SmsVerifyPage page) {
        this.page = page;
    }
    @Override
    public void onFinish() {
        // Resend stays disabled during every tick and becomes available again only here.
        page.resendButton.setEnabled(true);
        page.resendButton.setText("获取");
    }

    @Override
    public void onTick(long millisUntilFinished) {
        page.resendButton.setEnabled(false);
        // Whole seconds left, using integer division: 59999 ms shows as 59.
        String t = String.format(Locale.getDefault(),
                ResourceTables.StringRes.countdownFormat, millisUntilFinished / 1000);
        page.resendButton.setText(t);
    }
}
