/*
 * Writes a chosen expiry year and month into CardDialog's expiry view, and never shows a month
 * earlier than the one in owner.calendar.
 */
package com.zenbevio.secure.widget.dialog;

import com.zenbevio.secure.resources.ResourceTables.StringRes;

import java.util.Calendar;
import java.util.Locale;

class DatePickListener implements DateDialog.DateSelectListener {

    final CardDialog owner;

    DatePickListener(CardDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onSelect(int year, int month) {
        String y = "" + year;
        String m = "";
        // Months below 10 get a leading zero, so the year and the two-digit month join into a
        // number that compares in calendar order; month 7 gives the suffix 07.
        if (month < 10) {
            m = "0" + month;
        } else {
            m = "" + month;
        }
        String mm = "";
        // Calendar.MONTH counts from 0, hence the +1 before padding.
        if (owner.calendar.get(Calendar.MONTH) + 1 < 10) {
            mm = "0" + (owner.calendar.get(Calendar.MONTH) + 1);
        } else {
            mm = "" + (owner.calendar.get(Calendar.MONTH) + 1);
        }
        String yymm = "" + (owner.calendar.get(Calendar.YEAR)) + mm;
        String input = y + m;
        // Example: a pick one month before the calendar's month compares lower, so the calendar's
        // own month and year are shown instead. The format receives the month first, then the
        // year.
        if (Integer.parseInt(input) < Integer.parseInt(yymm)) {
            owner.expiryView.setText(String.format(Locale.getDefault(), StringRes.format_dateYYMM, mm, owner.calendar.get(Calendar.YEAR)));
        } else {
            owner.expiryView.setText(String.format(Locale.getDefault(), StringRes.format_dateYYMM, m, y));
        }
    }

}
