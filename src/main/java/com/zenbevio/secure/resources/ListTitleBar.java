package com.zenbevio.secure.resources;

import android.app.Activity;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.ListView;

/**
 * Layout of the bound-card list: the title and the list.
 */
public class ListTitleBar extends LinearLayout {

    public ListTitleBar(Activity context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.parseColor("#F2F2F2"));
        addView(ViewFactory.row(context, 0, null, ViewFactory.text(context, 0, ResourceTables.Strings.cardListTitle, 17)));
        ListView list = new ListView(context);
        list.setId(ResourceTables.Ids.cardList);
        addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}
