package com.zenbevio.secure.paypage;

import android.view.View;

class CardFocusListener implements View.OnFocusChangeListener {
    final BankCardPayPage owner;

    CardFocusListener(BankCardPayPage ownerActivity) {
        owner = ownerActivity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // hasFocus is ignored, so the picker opens both when the expiry field gains focus and when
        // it loses it.
        owner.showDatePicker();
    }
}
