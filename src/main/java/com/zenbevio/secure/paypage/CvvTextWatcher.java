package com.zenbevio.secure.paypage;

import android.text.Editable;

import com.zenbevio.secure.util.SimpleTextWatcher;
import com.zenbevio.secure.util.UiHelper;

class CvvTextWatcher extends SimpleTextWatcher {
    final BankCardPayPage owner;

    CvvTextWatcher(BankCardPayPage ownerActivity) {
        owner = ownerActivity;
    }

    /**
     * A three-character CVV moves focus on to the expiry field. The button refresh is posted
     * through the handler rather than run inline.
     */
    @Override
    public void afterTextChanged(Editable cvv) {
        // 获取焦点

        if (!UiHelper.isBlank(cvv.toString()) && cvv.toString().length() == 3) {
            owner.focusView(owner.expiryText);
        }

        // 按钮是否可点击
        owner.handler.obtainMessage(1)
                .sendToTarget();
    }
}
