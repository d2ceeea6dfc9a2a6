/*
 * Next-button handler: the card is submitted only when the owner's validateInputs passes;
 * otherwise the click does nothing here.
 */
package com.zenbevio.secure.widget.dialog;

import android.view.View;

class NextButtonListener implements View.OnClickListener {
    final CardDialog owner;

    NextButtonListener(CardDialog cardDialog) {
        owner = cardDialog;
    }

    @Override
    public void onClick(View v) {
        if (owner.validateInputs()) {
            owner.submitCard();
        }
    }
}
