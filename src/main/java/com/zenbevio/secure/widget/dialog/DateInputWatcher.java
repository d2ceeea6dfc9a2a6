/*
 * Text watcher for a CardDialog field that calls selectDate once the text is exactly three
 * characters long and the expiry view is visible; blank text, any other length or a hidden expiry
 * view do nothing.
 */
package com.zenbevio.secure.widget.dialog;

import android.text.Editable;
import android.view.View;

import com.zenbevio.secure.util.SimpleTextWatcher;
import com.zenbevio.secure.util.UiHelper;

class DateInputWatcher extends SimpleTextWatcher {

    final CardDialog owner;

    DateInputWatcher(CardDialog cardDialog) {
        owner = cardDialog;
    }

    @Override
    public void afterTextChanged(Editable s) {
        String value = s.toString();
        if (!UiHelper.isBlank(value) && value.length() == 3
                && owner.expiryView.getVisibility() == View.VISIBLE) {
            owner.selectDate();
        }
    }
}
