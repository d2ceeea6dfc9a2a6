/*
 * Click handler for SmsCodeDialog that starts BaseActivity with activity_proxy "PayIntro" from the
 * owner's context, without asking for a result.
 */
package com.zenbevio.secure.widget.dialog;

import android.content.Intent;
import android.view.View;

import com.zenbevio.secure.activity.BaseActivity;

class PayIntroClickListener implements View.OnClickListener {
    final SmsCodeDialog owner;

    PayIntroClickListener(SmsCodeDialog dialog) {
        this.owner = dialog;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(owner.context, BaseActivity.class);
        intent.putExtra("activity_proxy", "PayIntro");
        owner.context.startActivity(intent);
    }
}
