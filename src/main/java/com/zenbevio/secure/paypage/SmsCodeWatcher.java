package com.zenbevio.secure.paypage;

import android.text.Editable;

import com.zenbevio.secure.util.SimpleTextWatcher;

class SmsCodeWatcher extends SimpleTextWatcher {
    final BankCardPayPage owner;

    SmsCodeWatcher(BankCardPayPage ownerActivity) {
        owner = ownerActivity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // 按钮是否可点击
        owner.handler.obtainMessage(2)
                .sendToTarget();
    }
}
