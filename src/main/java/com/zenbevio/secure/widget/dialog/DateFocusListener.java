/*
 * Calls CardDialog.selectDate each time the attached view's focus changes.
 */
package com.zenbevio.secure.widget.dialog;

import android.view.View;

class DateFocusListener implements View.OnFocusChangeListener {

    final CardDialog owner;

    DateFocusListener(CardDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // 焦点变化时选择日期
        owner.selectDate();
    }

}
