package com.zenbevio.secure.paypage;

import com.zenbevio.secure.model.CardItem;
import com.zenbevio.secure.widget.dialog.CardPicker;

/**
 * A bank picked from the list is applied with source code 2.
 */
class BankSelectListener implements CardPicker.CardSelectListener {
    final CardPayPage outer;

    BankSelectListener(CardPayPage page) {
        this.outer = page;
    }

    @Override
    public void onSelect(CardItem item) {
        outer.showBankCard(item, 2);
    }
}
