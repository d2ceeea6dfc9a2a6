package com.zenbevio.secure.paypage;

import android.text.Editable;

import com.zenbevio.secure.util.SimpleTextWatcher;

/**
 * Records input timing and asks the handler to check the verify code once it is non-empty.
 */
class InputWatcher extends SimpleTextWatcher {
    final CardPayPage outer;

    InputWatcher(CardPayPage page) {
        this.outer = page;
    }

    @Override
    public void afterTextChanged(Editable s) {
        this.outer.recordKey(s.toString());
        this.outer.focusStartTime = System.currentTimeMillis();
        if (this.outer.smsEdit.length() > 0) {
            // Message 2 is routed to checkVerifyCode by ResultHandler.
            this.outer.handler.obtainMessage(2).sendToTarget();
        }
    }
}
