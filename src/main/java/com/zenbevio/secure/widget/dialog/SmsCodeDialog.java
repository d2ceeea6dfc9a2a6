/*
 * Builds and runs an SMS code entry dialog with only a confirm button, a resend button and a title
 * icon that opens the pay introduction. show builds the view once, attaches timeTickListener to
 * the countdown from getTimeCount(3) and requests a code only when that countdown has finished.
 * Confirm trims the input and submits it through ProxyPayCallback. Resend goes through
 * CardPayCallback with completeStatus and restarts the countdown. idNo falls back to the order's
 * basic info when it is empty.
 */
package com.zenbevio.secure.widget.dialog;

import com.zenbevio.secure.widget.CountdownTimer;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zenbevio.secure.model.ConfigHolder;
import com.zenbevio.secure.model.PageConfig;
import com.zenbevio.secure.resources.ConfirmButtonStyle;
import com.zenbevio.secure.resources.ResourceTables;
import com.zenbevio.secure.resources.SmsCodeView;
import com.zenbevio.secure.util.UiHelper;

import com.zenbevio.secure.widget.InputSmsEditText;

import java.util.Locale;

/**
 * 短信输入对话框
 */

public class SmsCodeDialog {

    private TextView maskedPhoneView;
    private InputSmsEditText smsInput;
    Button resendButton;
    /**
     * Package-visible so the listener classes in this package can drive the countdown and the
     * fields next to it.
     */
    CountdownTimer countTimer;
    Context context = null;
    String idNo;
    String orderId;
    CardDialog addPayDialog;
    private ActionDialog dialog = null;
    private ConfigHolder order;
    PageConfig payRequest;
    /**
     * Sent as the fourth request element on resend; setCompleteStatus changes it.
     */
    String completeStatus = "0";
    SmsCodeCancelDialog cancelDialog = null;


    CountdownTimer.CountdownListener timeTickListener = new DialogCountdownListener(this);

    public SmsCodeDialog(Context context, ConfigHolder order, PageConfig payRequest, String idNo, String payToken) {
        this.context = context;
        this.order = order;
        this.payRequest = payRequest;
        if (!TextUtils.isEmpty(idNo)) {
            this.idNo = idNo;
        } else {
            // Example: an empty or null idNo argument makes requests use the ID number from the
            // order's basic info.
            this.idNo = this.order.getBasicInfo().idNo;
        }
        orderId = payToken;
    }

    private void buildDialog() {
        dialog = new ActionDialog(this.context);
        View smsCodeView = new SmsCodeView(context);
        smsInput = (InputSmsEditText) smsCodeView.findViewById(ResourceTables.Id_provide_input);
        smsInput.updateSmsInfo(UiHelper.lastFourDigits(payRequest.cardNo), order.getPayConfig().smsInfo);
        resendButton = (Button) smsCodeView.findViewById(ResourceTables.Id_button_resend);
        maskedPhoneView = (TextView) smsCodeView.findViewById(ResourceTables.Id_mobile_label);
        // 脱敏显示手机号
        String phone = payRequest.phone;
        // Numbers that are blank or shorter than 11 characters are shown unchanged. Characters 3
        // to 6 are replaced, so a 12-character "138123456789" becomes "138****56789".
        String maskedPhone = phone;
        if (!UiHelper.isBlank(phone) && phone.length() >= 11) {
            maskedPhone = phone.substring(0, 3) + "****" + phone.substring(7);
        }
        maskedPhoneView.setText(String.format(Locale.getDefault(), ResourceTables.String_yt_tel_label_plh, maskedPhone));
        // Confirm is the only dialog button here; there is no cancel button and no cancel
        // listener.
        dialog.button(new ConfirmClickListener3(this), ResourceTables.String_yt_common_confirm,
                new ConfirmButtonStyle(context));
        resendButton.setOnClickListener(new ResendClickListener2(this));
        dialog.buildButtons();
        // Only a pay mode equal to "2" selects the verify title.
        if (order.getPayConfig().payMode.equals("2")) {
            dialog.title(ResourceTables.String_yt_dialog_sms_title_verify);
        } else {
            dialog.title(ResourceTables.String_yt_dialog_sms_title);
        }
        dialog.titleIcon(0);
        // The right title icon opens the pay introduction through PayIntroClickListener.
        dialog.titleRightIcon(UiHelper.createStyledDrawable(context, 300114),
                new PayIntroClickListener(this));
        dialog.view(smsCodeView);
    }

    final void submitSmsCode() {
        // Trimming makes whitespace-only input count as empty, which shows a toast instead of
        // sending.
        String smsCode = smsInput.getText().toString().trim();
        if (TextUtils.isEmpty(smsCode)) {
            UiHelper.showToast(this.context, ResourceTables.String_yt_dialog_sms_empty, 0);
        } else {

            // The fourth element is fixed at "0" on submit, while resend sends completeStatus
            // there.
            new ProxyPayCallback(this, this.context, order, UiHelper.copyWithDefaults(payRequest, order), ResourceTables.String_yt_title_submit)
                    .request(new String[]{idNo, orderId, smsCode, "0"});
        }
    }

    final void resendSmsCode() {
        // Relies on show having set countTimer; the request is sent before the countdown starts.
        new CardPayCallback(this, this.context, order, UiHelper.copyWithDefaults(payRequest, order), 0).request(new String[]{idNo, orderId, "", completeStatus});
        countTimer.start();
    }


    public void dismiss() {
        UiHelper.dismissSafely(dialog);
        // The null check covers dismiss being called before any show.
        if (countTimer != null) {
            countTimer.finish();
        }
    }

    public boolean isShowing() {
        // Reports false until the dialog has been built.
        return dialog != null ? dialog.isShowing() : false;
    }

    public void setCompleteStatus(String completeStatus) {
        this.completeStatus = completeStatus;
    }


    public void show() {
        if (this.dialog == null) {
            buildDialog();
        }
        countTimer = CountdownTimer.getTimeCount(3);
        countTimer.setTimeTickListener(this.timeTickListener);
        // A finished countdown triggers a fresh code; one still running, for example after a quick
        // reopen, just shows the dialog without resending.
        if (countTimer.isFinish()) {
            resendSmsCode();
        }

        dialog.show();
    }
}
