package com.zenbevio.secure.resources;

import android.app.Activity;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenbevio.secure.widget.InputSmsEditText;

import static com.zenbevio.secure.resources.ResourceTables.IdRes;

/**
 * Layout of the card signing page: the bank and holder, the reserved phone (CARD_NUMBER), expiry, CVV2, SMS code,
 * the agreement and the next button.
 */
public class BankCardLayout extends ScrollView {

    public BankCardLayout(Activity context) {
        super(context);
        setBackgroundColor(Color.parseColor("#F2F2F2"));
        LinearLayout page = ViewFactory.vertical(context, 0);
        addView(page);
        page.addView(ViewFactory.row(context, 0, "银行", ViewFactory.text(context, IdRes.BANK_NAME, "", 15)));
        page.addView(ViewFactory.row(context, 0, "卡类型", ViewFactory.text(context, IdRes.CARD_KIND, "", 15)));
        page.addView(ViewFactory.row(context, 0, "持卡人", ViewFactory.text(context, IdRes.FEE, "", 15)));
        page.addView(ViewFactory.row(context, 0, "证件号", ViewFactory.text(context, IdRes.MERCHANT, "", 15)));
        page.addView(ViewFactory.row(context, 0, "手机号", ViewFactory.text(context, IdRes.ORDER, "", 15)));
        page.addView(ViewFactory.row(context, 0, "预留手机", ViewFactory.edit(context, IdRes.CARD_NUMBER, "请输入银行预留手机号", true)));
        TextView expiry = ViewFactory.text(context, IdRes.EXPIRY, "", 15);
        expiry.setFocusable(true);
        page.addView(ViewFactory.row(context, IdRes.EXPIRY_LAYOUT, "有效期", expiry));
        page.addView(ViewFactory.row(context, IdRes.CVV_LAYOUT, "CVV2", ViewFactory.edit(context, IdRes.CVV, "卡背面后三位", true)));
        InputSmsEditText sms = new InputSmsEditText(context);
        sms.setId(IdRes.SMS_CODE);
        page.addView(ViewFactory.row(context, 0, "验证码", sms, ViewFactory.button(context, IdRes.SMS_BUTTON, "确定")));
        LinearLayout hidden = ViewFactory.row(context, IdRes.HIDDEN_PANEL, null, ViewFactory.text(context, IdRes.INTRO, "支付帮助", 13),
                ViewFactory.icon(context, IdRes.INTRO_ICON));
        page.addView(hidden);
        page.addView(ViewFactory.row(context, 0, null, ViewFactory.text(context, IdRes.AGREEMENT, "", 13)));
        page.addView(ViewFactory.wideButton(context, IdRes.NEXT_BUTTON, ResourceTables.StringRes.NEXT_TEXT));
    }
}
