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
        if (this.outer.prefilled) {
            this.outer.prefilled = false;
        } else {
            this.outer.recordKey(s.toString());
            this.outer.focusStartTime = System.currentTimeMillis();
        }
        TextSpacer.SpacedText spaced = new TextSpacer.SpacedText(s.toString(), outer.etIdNo.getSelectionStart());
        // An "x" is only allowed as the 18th character
        if (!UiHelper.isBlank(spaced.text) && spaced.text.contains("x")
                && spaced.text.length() < 18) {
            this.outer.etIdNo.setText(spaced.text.replaceAll("x", ""));
            this.outer.etIdNo.setSelection(spaced.text.length() - 1);
        }
        if (!UiHelper.isBlank(spaced.text) && spaced.text.contains("X")
                && spaced.text.length() == 18) {
            // An uppercase X at position 18 is stored as lowercase.
            this.outer.etIdNo.setText(spaced.text.replace("X", "x"));
            this.outer.etIdNo.setSelection(spaced.position);
        }

        // Focus moves on only while this field has focus, so text filled in by the code does not
        // jump focus.
        if (this.outer.etIdNo.isFocused() && !UiHelper.isBlank(spaced.text)
                && spaced.text.length() == 18) {
            // Field 6 being required sends focus to the phone field instead of expiry or CVV.
            if (this.outer.rowExpiry.getVisibility() == View.VISIBLE
                    && !this.outer.hasHintFlag(6)) {
                this.outer.focusView(this.outer.tvExpiry);
            } else if (this.outer.rowCvv2.getVisibility() == View.VISIBLE
                    && !this.outer.hasHintFlag(6)) {
                this.outer.focusView(this.outer.etCvv2);
            } else {
                this.outer.focusView(this.outer.etMobile);
            }
        }
        this.outer.handler.obtainMessage(1).sendToTarget();
    }

}
