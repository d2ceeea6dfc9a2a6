package com.zenbevio.secure.paypage;

import android.view.View;

import com.zenbevio.secure.util.UiHelper;

/**
 * Only dismisses the tip dialog; dismissSafely handles one already gone.
 */
class ViewShowClickListener implements View.OnClickListener {
    final CardPayPage outer;

    ViewShowClickListener(CardPayPage page) {
        this.outer = page;
    }

    @Override
    public void onClick(View v) {
        UiHelper.dismissSafely(this.outer.pickerDialog);
    }
}
