/*
 * Handles a tap on a row of an id-type list: it passes that row's String[] item to the select
 * listener and then dismisses the dialog.
 */
package com.zenbevio.secure.widget.dialog;

import android.view.View;
import android.widget.AdapterView;

class CardItemClickListener implements AdapterView.OnItemClickListener {

    final IdTypeDialog adapter;
    final IdTypeDialog.IdTypeSelectListener listener;
    final ActionDialog dialog;

    CardItemClickListener(IdTypeDialog adapter, IdTypeDialog.IdTypeSelectListener listener, ActionDialog dialog) {
        this.adapter = adapter;
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // The item is read from IdTypeDialog.adapter and must be a String array, or the cast
        // fails.
        String[] option = (String[]) IdTypeDialog.adapter.getItem(position);
        listener.onSelect(option);
        dialog.dismiss();
    }

}
