package com.zenbevio.secure.paypage;

import android.text.Editable;

import com.zenbevio.secure.util.SimpleTextWatcher;
import com.zenbevio.secure.util.TextSpacer;
import com.zenbevio.secure.util.UiHelper;

class ReservedPhoneWatcher extends SimpleTextWatcher {
    final BankCardPayPage owner;

    ReservedPhoneWatcher(BankCardPayPage ownerActivity) {
        owner = ownerActivity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The listener is detached while the text is rewritten so that setText does not re-enter
        // this method. It is attached again right after.
        owner.reservedPhoneEdit.removeTextChangedListener(this);
        TextSpacer.SpacedText spacedText = new TextSpacer.SpacedText(s.toString(),
                owner.reservedPhoneEdit.getSelectionStart());
        TextSpacer.formatMidGroups(spacedText);
        owner.reservedPhoneEdit.setText(spacedText.text);
        // Restores the cursor at the position formatMidGroups computed, so inserted spaces do not
        // push it out of place.
        owner.reservedPhoneEdit.setSelection(spacedText.position);
        owner.reservedPhoneEdit.addTextChangedListener(this);

        // At 13 characters, focus moves to the SMS code field.
        if (!UiHelper.isBlank(s.toString()) && s.toString().length() == 13) {
            owner.focusView(owner.smsCodeEdit);
        }

        // 按钮是否可点击
        owner.handler.obtainMessage(1)
                .sendToTarget();
    }
}
