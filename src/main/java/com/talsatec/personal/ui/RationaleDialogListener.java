package com.talsatec.personal.ui;

import android.content.DialogInterface;

import permissions.dispatcher.PermissionRequest;

/**
 * Buttons of FragmentMainBack's location rationale: 设置 asks for the permission, 取消 gives it up.
 */
class RationaleDialogListener implements DialogInterface.OnClickListener {
    private FragmentMainBack fragment;
    private PermissionRequest request;

    RationaleDialogListener(FragmentMainBack fragment, PermissionRequest request) {
        this.fragment = fragment;
        this.request = request;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            request.proceed();
        } else {
            request.cancel();
        }
    }
}
