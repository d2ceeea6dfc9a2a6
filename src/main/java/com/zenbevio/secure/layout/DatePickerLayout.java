package com.zenbevio.secure.layout;

import android.content.Context;
import android.widget.LinearLayout;

import com.zenbevio.secure.resources.ViewFactory;

import static com.zenbevio.secure.resources.ResourceTables.Ids;

/**
 * Content of the expiry picker: month and year, each with back and forward buttons.
 */
public class DatePickerLayout extends LinearLayout {

    public DatePickerLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
        addView(ViewFactory.row(context, 0, "月", ViewFactory.button(context, Ids.monthPrev, "<"),
                ViewFactory.text(context, Ids.monthText, "", 16), ViewFactory.button(context, Ids.monthNext, ">")));
        addView(ViewFactory.row(context, 0, "年", ViewFactory.button(context, Ids.yearPrev, "<"),
                ViewFactory.text(context, Ids.yearText, "", 16), ViewFactory.button(context, Ids.yearNext, ">")));
    }
}
