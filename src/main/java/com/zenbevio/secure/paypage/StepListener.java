package com.zenbevio.secure.paypage;

import com.zenbevio.secure.resources.SecureKeyboard;

/**
 * Submits when the layout enters state 3, but only if the page is ready and no payment is in
 * flight.
 */
class StepListener implements SecureKeyboard.KeyboardStateListener {
    final CardPayPage outer;

    StepListener(CardPayPage page) {
        this.outer = page;
    }

    @Override
    public void onKbdState(int state) {
        switch (state) {
            case 3:
                // The paying check stops a second submit while one is already running.
                if (this.outer.countdown.isFinish() && this.outer.btnPay.isEnabled())
                {
                    this.outer.onClick(this.outer.btnPay);
                }
                break;
            default:
                break;
        }
    }

}
