package com.zenbevio.secure.paypage;

import com.zenbevio.secure.widget.dialog.IdTypeDialog;

/**
 * value[0] is the id type code and value[1] the label shown for it.
 */
class BankSelectedListener implements IdTypeDialog.IdTypeSelectListener {
    final CardPayPage outer;

    BankSelectedListener(CardPayPage page) {
        this.outer = page;
    }

    @Override
    public void onSelect(String[] value) {
        this.outer.cardInfo.idType = value[0];
        this.outer.idTypeText.setText(value[1]);
    }
}
