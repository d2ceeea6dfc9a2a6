package com.zenbevio.secure.resources;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * Group title row of the bound-card list.
 */
public class BankGroupHeader extends LinearLayout {

    public BankGroupHeader(Context context) {
        super(context);
        addView(ViewFactory.row(context, 0, null, ViewFactory.text(context, ResourceTables.Ids.groupTitle, "", 13)),
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }
}
