package com.zenbevio.secure.resources;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * One row of the card chooser: the card's name and its status.
 */
public class CardListItemLayout extends LinearLayout {

    public CardListItemLayout(Context context) {
        super(context);
        setId(ResourceTables.IdRes.cardPanel);
        addView(ViewFactory.row(context, 0, null, ViewFactory.text(context, ResourceTables.IdRes.cardName, "", 15),
                ViewFactory.text(context, ResourceTables.IdRes.cardStatus, "", 13)), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }
}
