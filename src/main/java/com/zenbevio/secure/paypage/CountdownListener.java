package com.zenbevio.secure.paypage;

import com.zenbevio.secure.widget.CountdownTimer;
import java.util.Locale;

import com.zenbevio.secure.resources.ResourceTables;


/**
 * Drives the resend-code button: disabled during the countdown and relabelled when it finishes.
 */
class CountdownListener implements CountdownTimer.CountdownListener {
    final CardPayPage outer;

    CountdownListener(CardPayPage page) {
        this.outer = page;
    }

    @Override
    public void onFinish() {
        // Restores the button state before changing the label to the resend text.
        this.outer.updatePayButton();
        this.outer.btnPay.setText(ResourceTables.Strings.RESEND_CODE);
    }

    @Override
    public void onTick(long arg0) {
        this.outer.btnPay.setEnabled(false);
        // The time left is in milliseconds, shown as whole seconds. For example, 59999 shows as
        // 59.
        this.outer.btnPay.setText(String.format(Locale.getDefault(),
                ResourceTables.Strings.RESEND_CODE_COUNTDOWN, arg0 / 1000L));
    }
}
