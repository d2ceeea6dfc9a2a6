package com.zenbevio.secure.layout;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zenbevio.secure.resources.ResourceTables;

/**
 * Content of the ID-type picker: the list of ID types.
 */
public class IdTypeLayout extends LinearLayout {

    public IdTypeLayout(Context context) {
        super(context);
        ListView list = new ListView(context);
        list.setId(ResourceTables.Ids.idTypeList);
        addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }
}
