package com.zenbevio.secure.paypage;

import android.text.Editable;

import com.zenbevio.secure.util.SimpleTextWatcher;
import com.zenbevio.secure.util.UiHelper;

class CardInputWatcher extends SimpleTextWatcher {
    final CardInputPage page;
    CardInputWatcher(CardInputPage page) {
        this.page = page;
    }
    @Override
    public void afterTextChanged(Editable s) {
        super.afterTextChanged(s);
        String cardNo = s.toString();
        // While fewer than 4 characters are entered, x and X are removed. Each setText triggers
        // this watcher again with the new text.
        if (!UiHelper.isBlank(cardNo) && cardNo.contains("x") && cardNo.length() < 4) {
            page.cardInput.setText(cardNo.replaceAll("x", ""));
        }
        if (!UiHelper.isBlank(cardNo) && cardNo.contains("X") && cardNo.length() < 4) {
            page.cardInput.setText(cardNo.replaceAll("X", ""));
        }
        // At exactly 4 characters an upper-case X is lowered to x.
        if (!UiHelper.isBlank(cardNo) && cardNo.contains("X") && cardNo.length() == 4) {
            page.cardInput.setText(cardNo.replace("X", "x"));
        }
        // Next is enabled only with exactly 4 non-space characters.
        if (!UiHelper.isBlank(cardNo) && cardNo.replaceAll(" ", "").length() == 4) {
            page.nextButton.setEnabled(true);
        }
        else
            page.nextButton.setEnabled(false);
    }
}
