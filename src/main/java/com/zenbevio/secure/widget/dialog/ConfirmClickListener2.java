/*
 * Confirms a two-value date pick: it passes the Integer tags of the two text views to the select
 * listener, the start view's tag first, and then dismisses the dialog.
 */
package com.zenbevio.secure.widget.dialog;

import android.view.View;
import android.widget.TextView;

final class ConfirmClickListener2 implements View.OnClickListener {

    final DateDialog.DateSelectListener datePickListener;
    final TextView startView;
    final TextView endView;
    final ActionDialog dialog;

    ConfirmClickListener2(DateDialog.DateSelectListener datePickListener, TextView startView, TextView endView, ActionDialog dialog) {
        this.datePickListener = datePickListener;
        this.startView = startView;
        this.endView = endView;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (datePickListener != null) {
            // Both views must carry Integer tags by now, because a missing tag fails on unboxing.
            // With no listener the click does nothing and the dialog stays open.
            datePickListener.onSelect((Integer) startView.getTag(), (Integer) endView.getTag());
            dialog.dismiss();
        }
    }
}
