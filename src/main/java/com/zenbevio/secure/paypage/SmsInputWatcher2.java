package com.zenbevio.secure.paypage;

import android.text.Editable;

import com.zenbevio.secure.util.SimpleTextWatcher;
import com.zenbevio.secure.util.UiHelper;

class SmsInputWatcher2 extends SimpleTextWatcher {
    final SmsVerifyPage page;
    SmsInputWatcher2(SmsVerifyPage page) {
        this.page = page;
    }
    @Override
    public void afterTextChanged(Editable s) {
        super.afterTextChanged(s);
        String cid = s.toString();
        // Next is enabled only when exactly 6 characters remain after spaces are removed. Blank
        // input keeps it disabled.
        if (!UiHelper.isBlank(cid) && cid.replaceAll(" ", "").length() == 6) {
            page.nextButton.setEnabled(true);
        }
        else
            page.nextButton.setEnabled(false);
    }
}
