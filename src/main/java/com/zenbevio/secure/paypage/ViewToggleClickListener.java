package com.zenbevio.secure.paypage;

import android.view.View;

import com.zenbevio.secure.util.UiHelper;

/**
 * Only dismisses the tip dialog, as in the other tip listeners.
 */
class ViewToggleClickListener implements View.OnClickListener {
    final CardPayPage outer;

    ViewToggleClickListener(CardPayPage page) {
        this.outer = page;
    }

    @Override
    public void onClick(View v) {
        UiHelper.dismissSafely(this.outer.pickerDialog);
    }
}
