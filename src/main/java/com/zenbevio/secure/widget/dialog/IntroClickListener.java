/*
 * On a click, opens BaseActivity with the PayIntro proxy name, starting it from the VerifyDialog's
 * activity.
 */
package com.zenbevio.secure.widget.dialog;

import android.content.Intent;
import android.view.View;

import com.zenbevio.secure.activity.BaseActivity;

class IntroClickListener implements View.OnClickListener {

    final VerifyDialog owner;

    IntroClickListener(VerifyDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(owner.activity, BaseActivity.class);
        intent.putExtra("activity_proxy", "PayIntro");
        owner.activity.startActivity(intent);
    }
}
