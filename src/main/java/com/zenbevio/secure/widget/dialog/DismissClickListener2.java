/*
 * Dialog button handler for ProtocolDialog that closes the dialog it was clicked in; onClick never
 * uses the stored owner.
 */
package com.zenbevio.secure.widget.dialog;

import android.content.DialogInterface;

class DismissClickListener2 implements DialogInterface.OnClickListener {
    final ProtocolDialog owner;

    DismissClickListener2(ProtocolDialog protocoldialog) {
        owner = protocoldialog;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int which) {
        dialoginterface.dismiss();
    }
}
