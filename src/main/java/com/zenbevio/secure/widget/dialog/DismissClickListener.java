/*
 * Dismisses the given ActionDialog when the view it is attached to is clicked.
 */
package com.zenbevio.secure.widget.dialog;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {

    final ActionDialog dialog;

    DismissClickListener(ActionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
