/*
 * Click handler that calls cancel() on its CardListDialog.
 */
package com.zenbevio.secure.widget.dialog;

import android.view.View;

class CancelButtonListener implements View.OnClickListener {
    final CardListDialog owner;

    CancelButtonListener(CardListDialog dialog) {
        owner = dialog;
    }

    @Override
    public void onClick(View v) {
        owner.cancel();
    }
}
