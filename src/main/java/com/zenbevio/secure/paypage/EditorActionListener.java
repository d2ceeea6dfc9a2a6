package com.zenbevio.secure.paypage;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * Both Done and Next submit, but only Done consumes the event.
 */
class EditorActionListener implements TextView.OnEditorActionListener {
    final CardPayPage outer;

    EditorActionListener(CardPayPage page) {
        this.outer = page;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean result = false;
        if (EditorInfo.IME_ACTION_DONE == actionId) {
            this.outer.lookupCardNo();
            result = true;
        } else if (EditorInfo.IME_ACTION_NEXT == actionId) {
            // Next is not consumed, so the default focus move still happens after submit.
            this.outer.lookupCardNo();
        }
        return result;
    }
}
