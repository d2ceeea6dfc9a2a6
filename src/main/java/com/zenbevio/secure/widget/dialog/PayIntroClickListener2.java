/*
 * Opens the PayIntro proxy screen from the SMS verify dialog by launching BaseActivity on the
 * dialog's context with activity_proxy set to "PayIntro". The verify dialog itself is left
 * untouched.
 */
package com.zenbevio.secure.widget.dialog;

import android.content.Intent;
import android.view.View;

import com.zenbevio.secure.activity.BaseActivity;

class PayIntroClickListener2 implements View.OnClickListener {
    final SmsVerifyDialog owner;

    PayIntroClickListener2(SmsVerifyDialog smsverifydialog) {
        owner = smsverifydialog;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(owner.context, BaseActivity.class);
        intent.putExtra("activity_proxy", "PayIntro");
        owner.context.startActivity(intent);
    }
}
