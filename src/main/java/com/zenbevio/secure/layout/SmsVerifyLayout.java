package com.zenbevio.secure.layout;

import android.content.Context;
import android.widget.LinearLayout;

import com.zenbevio.secure.resources.ViewFactory;
import com.zenbevio.secure.widget.InputSmsEditText;

import static com.zenbevio.secure.resources.ResourceTables.Ids;

/**
 * Content of the bound-card SMS dialog: goods and amount, the card, the SMS code with resend and
 * the hint.
 */
public class SmsVerifyLayout extends LinearLayout {

    public SmsVerifyLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
        addView(ViewFactory.row(context, 0, null, ViewFactory.text(context, Ids.goodsInfo, "", 15)));
        addView(ViewFactory.row(context, Ids.cardSelect, "付款卡", ViewFactory.text(context, Ids.cardText, "", 15)));
        InputSmsEditText sms = new InputSmsEditText(context);
        sms.setId(Ids.smsInput);
        addView(ViewFactory.row(context, 0, "验证码", sms, ViewFactory.button(context, Ids.smsButton, "获取")));
        addView(ViewFactory.row(context, 0, null, ViewFactory.text(context, Ids.smsHint, "", 13)));
    }
}
