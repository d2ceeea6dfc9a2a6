package com.zenbevio.secure.paypage;

import android.content.Context;
import android.text.Editable;
import android.view.inputmethod.InputMethodManager;

import com.zenbevio.secure.util.SimpleTextWatcher;

class SoftInputWatcher extends SimpleTextWatcher {
    final BankCardPayPage owner;

    SoftInputWatcher(BankCardPayPage ownerActivity) {
        owner = ownerActivity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Any change to the expiry text moves focus to the reserved phone field and toggles the
        // soft keyboard.
        owner.focusView(owner.reservedPhoneEdit);
        // 软键盘输入
        InputMethodManager imm = (InputMethodManager) owner.activity.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
