/*
 * Swaps the bank picker's list when the card-type radio choice changes: the first button installs
 * items and the second items2 through CardPicker.setBanks, which BankItemClickListener later
 * indexes by position; any other id leaves the list as it was.
 */
package com.zenbevio.secure.widget.dialog;

import android.widget.RadioGroup;

import com.zenbevio.secure.model.CardItem;
import com.zenbevio.secure.resources.ResourceTables;

import java.util.List;

final class CardTypeCheckedListener implements RadioGroup.OnCheckedChangeListener {
    final List<CardItem> items;
    final List<CardItem> items2;

    CardTypeCheckedListener(List<CardItem> items, List<CardItem> items2) {
        this.items = items;
        this.items2 = items2;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int id) {
        if (id == ResourceTables.IdRes.cardTypeFirst) {
            CardPicker.setBanks(items);
        } else if (id == ResourceTables.IdRes.cardTypeSecond) {
            CardPicker.setBanks(items2);
        }
    }
}
