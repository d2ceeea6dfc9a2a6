/*
 * Reacts to choices in the card list opened from SmsVerifyDialog. Picking a card other than the
 * current one shows it; if a countdown is still running, it also ends the countdown and hides the
 * hint text. Choosing another card opens BaseActivity with the PayMain proxy.
 */
package com.zenbevio.secure.widget.dialog;

import android.content.Intent;
import android.view.View;

import com.zenbevio.secure.activity.BaseActivity;
import com.zenbevio.secure.model.PageConfig;

class CardListSelectListener implements CardListDialog.CardListListener {

    final SmsVerifyDialog owner;

    CardListSelectListener(SmsVerifyDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onSelect(PageConfig page) {
        // The cards are compared by reference, so choosing the same object again does nothing.
        if (owner.selectedCard != page) {
            owner.showCard(page);
            if (!owner.countdown.isFinish()) {
                owner.countdown.finish();
                // INVISIBLE keeps the hint's space in the layout, so nothing shifts.
                owner.hintText.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onSelectOther() {
        Intent intent = new Intent(owner.context, BaseActivity.class);
        intent.putExtra("activity_proxy", "PayMain");
        owner.context.startActivity(intent);
    }
}
