/*
 * Item-click handler for the bank picker: the tapped position is resolved through CardPicker's
 * static bank list, passed to the select listener, and then the dialog is dismissed.
 */
package com.zenbevio.secure.widget.dialog;

import android.view.View;
import android.widget.AdapterView;

import com.zenbevio.secure.model.CardItem;

final class BankItemClickListener implements AdapterView.OnItemClickListener {
    final CardPicker.CardSelectListener owner;
    final ActionDialog dialog;

    BankItemClickListener(CardPicker.CardSelectListener listener, ActionDialog dialog) {
        this.owner = listener;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes whichever list CardPicker.setBanks last installed.
        final CardItem item = CardPicker.getBank(position);
        owner.onSelect(item);
        dialog.dismiss();
    }
}
