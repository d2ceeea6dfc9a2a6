package com.talsatec.personal.ui;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * Buttons of FragmentGoodsList's auth prompt: 认证 opens the person auth screen, 取消 only closes.
 */
class AuthDialogListener implements DialogInterface.OnClickListener {
    private FragmentGoodsList fragment;

    AuthDialogListener(FragmentGoodsList fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (which == DialogInterface.BUTTON_POSITIVE && fragment.getActivity() != null) {
            fragment.startActivity(new Intent(fragment.getActivity(), ActivityPersonAuth.class));
        }
    }
}
