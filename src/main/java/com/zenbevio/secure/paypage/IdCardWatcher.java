package com.zenbevio.secure.paypage;

import android.text.Editable;
import android.view.View;

import com.zenbevio.secure.util.SimpleTextWatcher;
import com.zenbevio.secure.util.TextSpacer;
import com.zenbevio.secure.util.UiHelper;

/**
 * Limits x to the 18th character of the id number, lowercases it, and moves focus once all 18 are
 * entered.
 */
class IdCardWatcher extends SimpleTextWatcher {
    final CardPayPage outer;

    IdCardWatcher(CardPayPage page) {
        this.outer = page;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (this.outer.skipNextChange) {
            this.outer.skipNextChange = false;
        } else {
            this.outer.recordInput(s.toString());
            this.outer.lastInputTime = System.currentTimeMillis();
        }
        TextSpacer.SpacedText spaced = new TextSpacer.SpacedText(s.toString(), outer.idNoEdit.getSelectionStart());
        // An "x" is only allowed as the 18th character
        if (!UiHelper.isBlank(spaced.text) && spaced.text.contains("x")
                && spaced.text.length() < 18) {
            this.outer.idNoEdit.setText(spaced.text.replaceAll("x", ""));
            this.outer.idNoEdit.setSelection(spaced.text.length() - 1);
        }
        if (!UiHelper.isBlank(spaced.text) && spaced.text.contains("X")
                && spaced.text.length() == 18) {
            // An uppercase X at position 18 is stored as lowercase.
            this.outer.idNoEdit.setText(spaced.text.replace("X", "x"));
            this.outer.idNoEdit.setSelection(spaced.position);
        }

        // Focus moves on only while this field has focus, so text filled in by the code does not
        // jump focus.
        if (this.outer.idNoEdit.isFocused() && !UiHelper.isBlank(spaced.text)
                && spaced.text.length() == 18) {
            // Field 6 being required sends focus to the phone field instead of expiry or CVV.
            if (this.outer.expiryRow.getVisibility() == View.VISIBLE
                    && !this.outer.isFieldRequired(6)) {
                this.outer.post(this.outer.expiryText);
            } else if (this.outer.cvvRow.getVisibility() == View.VISIBLE
                    && !this.outer.isFieldRequired(6)) {
                this.outer.post(this.outer.cvvEdit);
            } else {
                this.outer.post(this.outer.phoneEdit);
            }
        }
        this.outer.handler.obtainMessage(1).sendToTarget();
    }

}
