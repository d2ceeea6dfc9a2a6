package com.zenbevio.secure.widget.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zenbevio.secure.resources.ResourceTables.IdRes;

/**
 * Year buttons step startView and month buttons step endView.
 */
final class DateButtonClickListener implements View.OnClickListener {

    final Context context;
    final TextView startView;
    final TextView endView;

    DateButtonClickListener(Context context, TextView startView, TextView endView) {
        this.context = context;
        this.startView = startView;
        this.endView = endView;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == IdRes.yearNext) {
            DateDialog.nextYear(context, startView);
        } else if (id == IdRes.yearPrev) {
            DateDialog.prevYear(context, startView);
        } else if (id == IdRes.monthNext) {
            DateDialog.nextMonth(context, endView);
        } else if (id == IdRes.monthPrev) {
            // Clicks from any other view id are ignored.
            DateDialog.prevMonth(context, endView);
        }
    }

}
