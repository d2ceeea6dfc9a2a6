/*
 * Reruns VerifyDialog.onVerifyClick whenever the attached view is clicked.
 */
package com.zenbevio.secure.widget.dialog;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {

    final VerifyDialog owner;

    ReloadClickListener(VerifyDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.onVerifyClick();
    }

}
