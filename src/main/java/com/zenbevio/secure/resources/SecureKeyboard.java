package com.zenbevio.secure.resources;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenbevio.secure.widget.InputSmsEditText;

import static com.zenbevio.secure.resources.ResourceTables.IdRes;
import static com.zenbevio.secure.resources.ResourceTables.StringRes;

/**
 * Layout of the new-card pay form: order line, card number with the bank found for it, the
 * holder rows the bank needs (name, expiry, CVV2), ID number, phone, SMS code and the buttons.
 * It tells its listener when the soft keyboard opens (1) or closes (3).
 */
public class SecureKeyboard extends LinearLayout {

    /** keyboard state changes: 1 open, 3 closed */
    public interface KeyboardStateListener {
        void onKbdState(int state);
    }

    private KeyboardStateListener listener;
    private int lastHeight;

    public SecureKeyboard(Activity context) {
        super(context);
        setId(IdRes.keyboardLayout);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.parseColor("#F2F2F2"));
        ScrollView scroll = new ScrollView(context);
        LinearLayout page = ViewFactory.vertical(context, 0);
        scroll.addView(page);
        addView(scroll, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        page.addView(ViewFactory.row(context, 0, null, ViewFactory.text(context, IdRes.bankNameText, "", 15),
                ViewFactory.text(context, IdRes.limitText, "", 15)));
        page.addView(ViewFactory.row(context, 0, null, ViewFactory.text(context, IdRes.cardTypeText, "", 16),
                ViewFactory.text(context, IdRes.payIntroText, "", 13)));
        EditText cardNo = ViewFactory.edit(context, IdRes.cardNoEdit, "请输入银行卡号", true);
        page.addView(ViewFactory.row(context, 0, "卡号", cardNo, ViewFactory.icon(context, IdRes.cardNoTipIcon),
                ViewFactory.icon(context, IdRes.cardHelpIcon), ViewFactory.icon(context, IdRes.payIntroIcon)));
        LinearLayout bankInfo = ViewFactory.row(context, IdRes.bankInfoRow, null,
                ViewFactory.text(context, IdRes.bankTitleText, "", 14));
        bankInfo.setVisibility(GONE);
        page.addView(bankInfo);
        LinearLayout error = ViewFactory.row(context, IdRes.errorRow, null,
                ViewFactory.text(context, IdRes.bankHintText, StringRes.selectBankHint, 14));
        error.setVisibility(GONE);
        page.addView(error);

        LinearLayout form = ViewFactory.vertical(context, IdRes.formLayout);
        form.setVisibility(GONE);
        form.addView(ViewFactory.row(context, IdRes.acctNameRow, "姓名",
                ViewFactory.edit(context, IdRes.acctNameEdit, "持卡人姓名", false), ViewFactory.icon(context, IdRes.acctNameTipIcon)));
        form.addView(ViewFactory.row(context, IdRes.spareRow, null));
        TextView expiry = ViewFactory.text(context, IdRes.expiryText, "", 15);
        expiry.setFocusable(true);
        form.addView(ViewFactory.row(context, IdRes.expiryRow, "有效期", expiry, ViewFactory.icon(context, IdRes.creditTimeIcon)));
        form.addView(ViewFactory.row(context, IdRes.cvv2Row, "CVV2",
                ViewFactory.edit(context, IdRes.cvv2Edit, "卡背面后三位", true), ViewFactory.icon(context, IdRes.creditCvv2Icon)));
        form.addView(ViewFactory.row(context, IdRes.footerRow, null));
        TextView smsHint = ViewFactory.text(context, IdRes.smsHintText, "", 13);
        smsHint.setVisibility(GONE);
        form.addView(smsHint);
        page.addView(form);

        LinearLayout info = ViewFactory.vertical(context, IdRes.infoLayout);
        info.setVisibility(GONE);
        TextView idTypeLabel = ViewFactory.text(context, IdRes.idTypeLabel, "", 15);
        idTypeLabel.setLayoutParams(new LayoutParams(200, LayoutParams.WRAP_CONTENT));
        info.addView(ViewFactory.row(context, IdRes.helpRow, null, idTypeLabel,
                ViewFactory.text(context, IdRes.idTypeText, "身份证", 15)));
        info.addView(ViewFactory.row(context, 0, "身份证", ViewFactory.edit(context, IdRes.idNoEdit, "持卡人身份证号", false)));
        info.addView(ViewFactory.row(context, 0, "手机号", ViewFactory.edit(context, IdRes.mobileEdit, "银行预留手机号", true),
                ViewFactory.icon(context, IdRes.mobileTipIcon)));
        InputSmsEditText sms = new InputSmsEditText(context);
        sms.setId(IdRes.smsEdit);
        sms.setHint(StringRes.smsHint);
        info.addView(ViewFactory.row(context, 0, "验证码", sms, ViewFactory.button(context, IdRes.payButton, StringRes.sendSmsText)));
        page.addView(info);
        page.addView(ViewFactory.wideButton(context, IdRes.sendSmsButton, "确认支付"));
        page.addView(ViewFactory.row(context, 0, null, ViewFactory.text(context, IdRes.bankSupportText, "", 13),
                ViewFactory.text(context, IdRes.introText, "支付帮助", 13)));

        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int height = getHeight();
                if (lastHeight != 0 && height != lastHeight && listener != null) {
                    listener.onKbdState(height < lastHeight ? 1 : 3);
                }
                lastHeight = height;
            }
        });
    }

    public void setOnkbdStateListener(KeyboardStateListener listener) {
        this.listener = listener;
    }
}
