/*
 * Click handler that opens BaseActivity with activity_proxy "PayAuthIdCard" through
 * startActivityForResult with request code 1, so the owner's activity receives the outcome under
 * that code.
 */
package com.zenbevio.secure.widget.dialog;

import android.content.Intent;
import android.view.View;

import com.zenbevio.secure.activity.BaseActivity;

class IdCardClickListener implements  View.OnClickListener {
    final PatternLockSetup owner;

    IdCardClickListener(PatternLockSetup dialog) {
        owner = dialog;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(owner.activity, BaseActivity.class);
        intent.putExtra("activity_proxy", "PayAuthIdCard");
        owner.activity.startActivityForResult(intent, 1);
    }
}
