package com.zenbevio.secure.resources;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import static com.zenbevio.secure.resources.ResourceTables.IdRes;

/**
 * Content of the bank picker: tabs for the two card kinds over the list of banks.
 */
public class CardPickerLayout extends LinearLayout {

    public CardPickerLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
        RadioGroup group = new RadioGroup(context);
        group.setId(IdRes.cardTypeGroup);
        group.setOrientation(HORIZONTAL);
        RadioButton first = new RadioButton(context);
        first.setId(IdRes.tabDefault);
        first.setText("信用卡");
        group.addView(first);
        RadioButton second = new RadioButton(context);
        second.setId(IdRes.tabOther);
        second.setText("储蓄卡");
        group.addView(second);
        addView(group, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        ListView list = new ListView(context);
        list.setId(IdRes.cardList);
        addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }
}
