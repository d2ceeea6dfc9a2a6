package com.zenbevio.secure.paypage;

import com.zenbevio.secure.ui.StateLayout;

/**
 * Submits when the layout enters state 3, but only if the page is ready and no payment is in
 * flight.
 */
class StepListener implements StateLayout.OnStateChangeListener {
    final CardPayPage outer;

    StepListener(CardPayPage page) {
        this.outer = page;
    }

    @Override
    public void onStateChanged(int state) {
        switch (state) {
            case 3:
                // The paying check stops a second submit while one is already running.
                if (!this.outer.paying && this.outer.readyToPay)
                {
                    this.outer.submit();
                }
                break;
            default:
                break;
        }
    }

}
