package com.zenbevio.secure.paypage;

import android.os.Handler;
import android.os.Message;

/**
 * Message 1 refreshes the button states and message 2 checks the verify code. Other messages are
 * ignored.
 */
class ResultHandler extends Handler {
    final CardPayPage outer;

    ResultHandler(CardPayPage page) {
        this.outer = page;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                this.outer.updatePayButton();
                break;
            case 2:
                this.outer.updateSmsButton();
                break;
            default:
                break;
        }
    }
}
