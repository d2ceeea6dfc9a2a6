package com.zenbevio.secure.paypage;

import android.content.Context;
import android.text.Editable;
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
        // A value of 0 here is View.VISIBLE. With field 6 required, focus skips the CVV and goes
        // to the verify code.
        if (this.outer.cvvRow.getVisibility() == 0
                && this.outer.isFieldRequired(6)) {
            outer.post(this.outer.verifyCodeEdit);
        } else if (this.outer.cvvRow.getVisibility() == 0) {
            outer.post(this.outer.cvvEdit);
        } else {
            outer.post(this.outer.phoneEdit);
        }
        ((InputMethodManager) outer.activity
                .getSystemService(Context.INPUT_METHOD_SERVICE))
                .toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
