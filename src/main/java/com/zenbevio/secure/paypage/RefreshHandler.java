package com.zenbevio.secure.paypage;

import android.os.Handler;
import android.os.Message;

class RefreshHandler extends Handler {
    final BankCardPayPage owner;

    RefreshHandler(BankCardPayPage ownerActivity) {
        owner = ownerActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Code 1 refreshes the next button and code 2 the SMS button. Any other code is ignored.
        if (msg.what == 1) {
            owner.updateNextButton();
        } else if (msg.what == 2) {
            owner.updateSmsButton();
        }
    }
}
