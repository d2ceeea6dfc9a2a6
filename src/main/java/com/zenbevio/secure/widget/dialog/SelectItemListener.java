/*
 * Item-click handler for the card list: a row backed by a PageConfig goes to onSelect, a row
 * without one goes to onSelectOther, and the dialog is dismissed either way, even when no listener
 * is set.
 */
package com.zenbevio.secure.widget.dialog;

import android.view.View;
import android.widget.AdapterView;

import com.zenbevio.secure.model.PageConfig;

class SelectItemListener implements AdapterView.OnItemClickListener {
    final CardListDialog owner;

    SelectItemListener(CardListDialog dialog){
        owner = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        PageConfig item = owner.adapter.getCardAt(position);
        if (owner.listener != null) {
            if (item != null) {
                owner.listener.onSelect(item);
            } else {// 选其它卡支付
                owner.listener.onSelectOther();
            }
        }
        // Any exception thrown while dismissing is swallowed.
        try {
            owner.dismiss();
        } catch (Exception ex) {
        }
    }
}
