package com.zenbevio.secure.paypage;

import android.text.Editable;

import com.zenbevio.secure.util.SimpleTextWatcher;
import com.zenbevio.secure.util.UiHelper;

/**
 * Three CVV digits count as complete: the inputs are checked, or focus moves to the phone field.
 */
class CvvWatcher extends SimpleTextWatcher {
    final CardPayPage outer;

    CvvWatcher(CardPayPage page) {
        this.outer = page;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (!UiHelper.isBlank(s.toString()) && s.length() == 3) {
            if (this.outer.hasHintFlag(6)) {
                this.outer.updatePayButton();
            } else {
                outer.focusView(this.outer.etMobile);
            }
        }
        this.outer.handler.obtainMessage(1).sendToTarget();
    }
}
