/*
 * One listener serves all four step buttons and chooses the action from the clicked view's id.
 */
package com.zenbevio.secure.widget.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zenbevio.secure.resources.ResourceTables.IdRes;

/**
 * Year buttons step yearView and month buttons step monthView.
 */
final class DateButtonClickListener implements View.OnClickListener {

    final Context context;
    final TextView yearView;
    final TextView monthView;

    DateButtonClickListener(Context context, TextView yearView, TextView monthView) {
        this.context = context;
        this.yearView = yearView;
        this.monthView = monthView;
    }

    @Override
    public void onClick(View v) {
        // Ids other than the four step buttons fall through and are ignored. The DateDialog
        // helpers receive the context and the matching text view, so this listener holds no date
        // state of its own.
        int id = v.getId();

        if (id == IdRes.yearNext) {
            DateDialog.nextYear(context, yearView);
        } else if (id == IdRes.yearPrev) {
            DateDialog.prevYear(context, yearView);
        } else if (id == IdRes.monthNext) {
            DateDialog.nextMonth(context, monthView);
        } else if (id == IdRes.monthPrev) {
            DateDialog.prevMonth(context, monthView);
        }
    }

}
