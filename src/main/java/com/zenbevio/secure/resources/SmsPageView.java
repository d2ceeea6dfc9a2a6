package com.zenbevio.secure.resources;

import android.app.Activity;
import android.graphics.Color;
import android.widget.LinearLayout;

import com.zenbevio.secure.widget.InputSmsEditText;

import static com.zenbevio.secure.resources.ResourceTables.IdRes;

/**
 * Layout of the SMS check: where the code was sent, the code field with resend, and next.
 */
public class SmsPageView extends LinearLayout {

    public SmsPageView(Activity context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.parseColor("#F2F2F2"));
        addView(ViewFactory.row(context, 0, null, ViewFactory.text(context, IdRes.smsHint, "", 14)));
        InputSmsEditText sms = new InputSmsEditText(context);
        sms.setId(IdRes.smsInput);
        addView(ViewFactory.row(context, 0, "验证码", sms, ViewFactory.button(context, IdRes.resendButton, "获取")));
        addView(ViewFactory.wideButton(context, IdRes.nextButton, ResourceTables.StringRes.NEXT_TEXT));
    }
}
