package com.zenbevio.secure.resources;

import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.ListView;

/**
 * Content of the card chooser: the list of bound cards and the "other card" row.
 */
public class CardListLayout extends LinearLayout {

    public CardListLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        addView(ViewFactory.row(context, 0, null, ViewFactory.text(context, 0, "选择银行卡", 17)));
        ListView list = new ListView(context);
        list.setId(ResourceTables.IdRes.cardListView);
        addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }
}
