package com.zenbevio.secure.paypage;

import android.content.Context;
import android.text.Editable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.zenbevio.secure.util.SimpleTextWatcher;

/**
 * After the watched text changes, focus moves on and the soft keyboard is toggled.
 */
class InputSwitchWatcher extends SimpleTextWatcher  {
    final CardPayPage outer;

    InputSwitchWatcher(CardPayPage state) {
        this.outer = state;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // With field 6 required, focus skips the CVV and goes to the verify code.
        if (this.outer.rowCvv2.getVisibility() == View.VISIBLE
                && this.outer.hasHintFlag(6)) {
            outer.focusView(this.outer.smsEdit);
        } else if (this.outer.rowCvv2.getVisibility() == View.VISIBLE) {
            outer.focusView(this.outer.etCvv2);
        } else {
            outer.focusView(this.outer.etMobile);
        }
        ((InputMethodManager) outer.activity
                .getSystemService(Context.INPUT_METHOD_SERVICE))
                .toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
