package com.zenbevio.secure.resources;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenbevio.secure.util.UiHelper;

/**
 * A list row that can be checked: name, action text and the check mark.
 */
public class SelectableItemView extends LinearLayout {

    public SelectableItemView(Context context) {
        super(context);
        ImageView check = new ImageView(context);
        check.setId(ResourceTables.Ids.itemCheck);
        check.setLayoutParams(new LayoutParams(UiHelper.dpToPx(context, 20), UiHelper.dpToPx(context, 20)));
        addView(ViewFactory.row(context, 0, null, ViewFactory.text(context, ResourceTables.Ids.itemName, "", 15),
                ViewFactory.text(context, ResourceTables.Ids.itemAction, "", 13), check), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }
}
