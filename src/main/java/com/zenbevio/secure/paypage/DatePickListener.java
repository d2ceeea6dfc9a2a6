package com.zenbevio.secure.paypage;

import java.util.Calendar;
import java.util.Locale;

import com.zenbevio.secure.resources.ResourceTables;
import com.zenbevio.secure.widget.dialog.DateDialog;

/**
 * Shows the chosen card expiry as month and year, never earlier than the current month.
 */
class DatePickListener implements DateDialog.DateSelectListener {
    final CardPayPage outer;

    DatePickListener(CardPayPage page) {
        this.outer = page;
    }

    @Override
    public void onSelect(int year, int month) {
        // Zero-pads the month so that year plus month compare as a number. For example, 2024 and 3
        // give 202403.
        String month2 = month < 10 ? "0" + month : "" + month;
        String year2 = "" + year;
        // The Calendar month is zero-based, so one is added.
        String month3 = outer.calendar.get(Calendar.MONTH) + 1 < 10 ? "0"
                + (outer.calendar.get(Calendar.MONTH) + 1) : ""
                + (outer.calendar.get(Calendar.MONTH) + 1);
        String currentDate = outer.calendar.get(Calendar.YEAR) + month3;
        // A date before the current month falls back to the current month and year
        if (Integer.parseInt(year2 + month2) < Integer.parseInt(currentDate)) {
            outer.tvExpiry.setText(String.format(Locale.getDefault(),
                    ResourceTables.Strings.EXPIRY_DATE_FORMAT, month3, outer.calendar
                            .get(Calendar.YEAR)));
            return;
        }

        this.outer.tvExpiry.setText(String.format(Locale.getDefault(),
                ResourceTables.Strings.EXPIRY_DATE_FORMAT, month2, year2));
    }
}
