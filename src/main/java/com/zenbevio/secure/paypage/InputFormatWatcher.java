package com.zenbevio.secure.paypage;

import android.text.Editable;

import com.zenbevio.secure.util.SimpleTextWatcher;
import com.zenbevio.secure.util.TextSpacer;

/**
 * Reformats the card number with spaces as the user types, keeping the cursor in place.
 */
class InputFormatWatcher extends SimpleTextWatcher {
    final CardPayPage outer;

    InputFormatWatcher(CardPayPage page) {
        this.outer = page;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Detached during setText, or the reformat would call this watcher again without end.
        this.outer.etCardNo.removeTextChangedListener(this);
        this.outer.recordKey(s.toString());
        this.outer.focusStartTime = System.currentTimeMillis();
        TextSpacer.SpacedText spaced = new TextSpacer.SpacedText(s.toString(),
                this.outer.etCardNo.getSelectionStart());
        TextSpacer.formatCardNumber(spaced);
        outer.etCardNo.setText(spaced.text);
        outer.etCardNo.setSelection(spaced.position);
        this.outer.etCardNo.addTextChangedListener(this);
        // Checks the number only after reformatting, so the spaced text is what gets checked.
        this.outer.onStart();
    }
}
