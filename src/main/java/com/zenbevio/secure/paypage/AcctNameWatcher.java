package com.zenbevio.secure.paypage;

import android.text.Editable;

import com.zenbevio.secure.util.SimpleTextWatcher;

/**
 * Records typing, except for a change made by the code itself, and then refreshes the buttons.
 */
class AcctNameWatcher extends SimpleTextWatcher {
    final CardPayPage outer;

    AcctNameWatcher(CardPayPage page) {
        this.outer = page;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The skip flag covers exactly one change and is reset here.
        if (this.outer.prefilled) {
            this.outer.prefilled = false;
        } else {
            this.outer.recordKey(s.toString());
            this.outer.focusStartTime = System.currentTimeMillis();
        }
        this.outer.handler.obtainMessage(1).sendToTarget();
    }

}
