package com.zenbevio.secure.resources;

import android.app.Activity;
import android.graphics.Color;
import android.widget.LinearLayout;

import static com.zenbevio.secure.resources.ResourceTables.IdRes;

/**
 * Layout of the ID-number check: a hint, the ID number field and the next button.
 */
public class CardInputPageView extends LinearLayout {

    public CardInputPageView(Activity context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.parseColor("#F2F2F2"));
        addView(ViewFactory.row(context, 0, null, ViewFactory.text(context, IdRes.cardHint, "请输入持卡人身份证号", 14)));
        addView(ViewFactory.row(context, 0, "身份证", ViewFactory.edit(context, IdRes.cardInput, "持卡人身份证号", false)));
        addView(ViewFactory.wideButton(context, IdRes.nextButton, ResourceTables.StringRes.NEXT_TEXT));
    }
}
