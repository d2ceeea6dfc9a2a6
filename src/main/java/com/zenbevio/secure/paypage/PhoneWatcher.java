package com.zenbevio.secure.paypage;

import android.text.Editable;

import com.zenbevio.secure.util.SimpleTextWatcher;
import com.zenbevio.secure.util.TextSpacer;
import com.zenbevio.secure.util.UiHelper;

/**
 * Reformats the phone number with spaces and moves focus once it is complete.
 */
class PhoneWatcher extends SimpleTextWatcher {
    final CardPayPage outer;

    PhoneWatcher(CardPayPage page) {
        this.outer = page;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Detached during setText, so the reformat does not call this watcher again.
        this.outer.etMobile.removeTextChangedListener(this);
        this.outer.recordKey(s.toString());
        this.outer.focusStartTime = System.currentTimeMillis();
        TextSpacer.SpacedText spaced = new TextSpacer.SpacedText(s.toString(),
                outer.etMobile.getSelectionStart());
        TextSpacer.formatPhone(spaced);
        outer.etMobile.setText(spaced.text);
        outer.etMobile.setSelection(spaced.position);
        outer.etMobile.addTextChangedListener(this);
        // s is the edited text after setText, so 13 means 11 digits plus two spaces.
        if (!UiHelper.isBlank(s.toString()) && s.length() == 13) {
            // The next field is chosen in order: CVV if field 5 is required, then name if field 1
            // is, then the verify code.
            if (outer.hasHintFlag(5)) {
                outer.focusView(this.outer.etCvv2);
            } else if (outer.hasHintFlag(1)) {
                outer.focusView(this.outer.etAcctName);
            } else {
                outer.focusView(this.outer.smsEdit);
            }
        }
        outer.handler.obtainMessage(1).sendToTarget();
    }
}
