/*
 * Forwards card list choices to VerifyDialog. A picked card goes to updateCard, and choosing
 * another card starts BaseActivity with the PayMain proxy from the dialog's activity.
 */
package com.zenbevio.secure.widget.dialog;

import android.content.Intent;

import com.zenbevio.secure.activity.BaseActivity;
import com.zenbevio.secure.model.PageConfig;

class CardSelectListenerImpl implements CardListDialog.CardListListener {

    final VerifyDialog owner;

    CardSelectListenerImpl(VerifyDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onSelect(PageConfig page) {
        owner.updateCard(page);
    }

    @Override
    public void onSelectOther() {
        // 支持其它卡支付
        Intent intent = new Intent(owner.activity, BaseActivity.class);
        intent.putExtra("activity_proxy", "PayMain");
        owner.activity.startActivity(intent);
    }
}
