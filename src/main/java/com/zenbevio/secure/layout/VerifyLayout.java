package com.zenbevio.secure.layout;

import android.content.Context;
import android.widget.LinearLayout;

import com.zenbevio.secure.resources.ViewFactory;

import static com.zenbevio.secure.resources.ResourceTables.Ids;

/**
 * Content of the bound-card pay dialog: the goods and amount, and the chosen card (tap to change).
 */
public class VerifyLayout extends LinearLayout {

    public VerifyLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
        addView(ViewFactory.row(context, 0, null, ViewFactory.text(context, Ids.goodsInfo, "", 15)));
        addView(ViewFactory.row(context, Ids.cardSelect, "付款卡", ViewFactory.text(context, Ids.cardText, "", 15)));
    }
}
