package com.zenbevio.secure.paypage;

import android.view.View;

/**
 * Revalidates all inputs whenever any field gains or loses focus.
 */
class FocusChangeListener implements View.OnFocusChangeListener {
    final CardPayPage outer;

    FocusChangeListener(CardPayPage page) {
        this.outer = page;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        this.outer.updatePayButton();
    }
}
