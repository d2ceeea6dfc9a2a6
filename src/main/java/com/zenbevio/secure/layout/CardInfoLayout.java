package com.zenbevio.secure.layout;

import android.content.Context;
import android.widget.LinearLayout;

import com.zenbevio.secure.resources.ViewFactory;

import static com.zenbevio.secure.resources.ResourceTables.Ids;

/**
 * Content of the "more card details" dialog: the card, then card number, CVV2, phone and expiry
 * rows (the dialog shows the ones the service asks for).
 */
public class CardInfoLayout extends LinearLayout {

    public CardInfoLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
        addView(ViewFactory.row(context, 0, null, ViewFactory.text(context, Ids.cardTail, "", 14)));
        addView(ViewFactory.row(context, Ids.cardNumberLayout, "卡号", ViewFactory.edit(context, Ids.cardNumberInput, "请输入银行卡号", true)));
        addView(ViewFactory.row(context, Ids.cvvLayout, "CVV2", ViewFactory.edit(context, Ids.cvvInput, "卡背面后三位", true)));
        addView(ViewFactory.row(context, Ids.phoneLayout, "手机号", ViewFactory.edit(context, Ids.phoneInput, "银行预留手机号", true)));
        addView(ViewFactory.row(context, Ids.expiryLayout, "有效期", ViewFactory.text(context, Ids.expiryText, "", 15)));
    }
}
