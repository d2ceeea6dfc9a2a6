package com.zenbevio.secure.paypage;

import java.util.Locale;

import com.zenbevio.secure.ui.ResourceTables;
import com.zenbevio.secure.widget.TimeCount;

/**
 * Drives the resend-code button: disabled during the countdown and relabelled when it finishes.
 */
class CountdownListener implements TimeCount.OnCountListener {
    final CardPayPage outer;

    CountdownListener(CardPayPage page) {
        this.outer = page;
    }

    @Override
    public void onFinish() {
        // Restores the button state before changing the label to the resend text.
        this.outer.updateButtons();
        this.outer.sendCodeButton.setText(ResourceTables.Strings.RESEND_CODE);
    }

    @Override
    public void onTick(long arg0) {
        this.outer.sendCodeButton.setEnabled(false);
        // The time left is in milliseconds, shown as whole seconds. For example, 59999 shows as
        // 59.
        this.outer.sendCodeButton.setText(String.format(Locale.getDefault(),
                ResourceTables.Strings.RESEND_CODE_COUNTDOWN, arg0 / 1000L));
    }
}
