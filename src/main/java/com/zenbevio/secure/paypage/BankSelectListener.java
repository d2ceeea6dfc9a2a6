package com.zenbevio.secure.paypage;

import com.zenbevio.secure.model.CardItem;
import com.zenbevio.secure.widget.dialog.BankListDialog;

/**
 * A bank picked from the list is applied with source code 2.
 */
class BankSelectListener implements BankListDialog.OnBankSelectListener {
    final CardPayPage outer;

    BankSelectListener(CardPayPage page) {
        this.outer = page;
    }

    @Override
    public void onSelect(CardItem item) {
        outer.selectCard(item, 2);
    }
}
