/*
 * Builds and runs an SMS code entry dialog with cancel, confirm and resend actions. show builds
 * the view once and attaches timeTickListener to the countdown from getTimeCount(3). It sends a
 * code only when that countdown has finished. Confirm trims the input and submits it through
 * SmsPayCallback. Resend goes through BindPayCallback with completeStatus and restarts the
 * countdown. Both requests send idNo and the payToken held as orderId.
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
import com.zenbevio.secure.resources.CancelButtonStyle;
import com.zenbevio.secure.resources.ConfirmButtonStyle;
import com.zenbevio.secure.resources.ResourceTables;
import com.zenbevio.secure.resources.SmsCodeView;
import com.zenbevio.secure.util.UiHelper;

import com.zenbevio.secure.widget.InputSmsEditText;

import java.util.Locale;

/**
 * 短信输入对话框
 */

public class SmsCodeCancelDialog {

    private Context context = null;

    Button resendButton;
    private CountdownTimer countTimer;
    private ActionDialog dialog = null;

    private InputSmsEditText smsInput;

    private TextView maskedPhoneView;
    ConfigHolder order;
    CardDialog addPayDialog;
    private String idNo;
    PageConfig payRequest;
    private String orderId;
    /**
     * Sent as the fourth request element on resend; it stays "0" unless setCompleteStatus changes
     * it.
     */
    String completeStatus = "0";
    SmsCodeCancelDialog cancelDialog = null;

    /**
     * Attached to the countdown each time show runs, so tick and finish events reach this dialog.
     */
    CountdownTimer.CountdownListener timeTickListener = new SmsCountdownListener(this);

    public SmsCodeCancelDialog(Context context, ConfigHolder order, PageConfig payRequest, String idNo, String payToken) {
        this.context = context;
        this.order = order;
        this.payRequest = payRequest;
        // A null or empty idNo argument falls back to the order's basic info, so passing "" uses
        // the account's own ID number.
        if (!TextUtils.isEmpty(idNo)) {
            this.idNo = idNo;
        } else {
            this.idNo = this.order.getBasicInfo().idNo;
        }
        this.orderId = payToken;
    }

    private void buildDialog() {
        dialog = new ActionDialog(this.context);
        View smsCodeView = new SmsCodeView(context);
        smsInput = (InputSmsEditText) smsCodeView.findViewById(ResourceTables.Id_provide_input);
        // The input is given the last four digits of the card number plus the order's SMS info.
        smsInput.updateSmsInfo(UiHelper.lastFourDigits(payRequest.cardNo), order.getPayConfig().smsInfo);
        resendButton = (Button) smsCodeView.findViewById(ResourceTables.Id_button_resend);
        maskedPhoneView = (TextView) smsCodeView.findViewById(ResourceTables.Id_mobile_label);
        // 脱敏显示手机号
        String phone = payRequest.phone;
        String maskedPhone = phone != null ? phone : "";
        // phone may be null, in which case an empty number is shown. At least 11 characters
        // are masked, e.g. "13812345678" becomes "138****5678".
        if (phone != null && phone.length() >= 11) {
            maskedPhone = phone.substring(0, 3) + "****" + phone.substring(7);
        }
        maskedPhoneView.setText(String.format(Locale.getDefault(), ResourceTables.String_yt_tel_label_plh, maskedPhone));
        // Cancel and confirm are registered in that order before buildButtons creates them. Resend
        // is wired separately on the view's own button.
        dialog.button(new CancelPayClickListener(this), ResourceTables.String_yt_common_cancel,
                new CancelButtonStyle(context));
        dialog.button(new ConfirmClickListener(this), ResourceTables.String_yt_common_confirm,
                new ConfirmButtonStyle(context));
        resendButton.setOnClickListener(new ResendClickListener(this));
        dialog.buildButtons();
        // Only a pay mode equal to "2" selects the verify title; every other mode gets the plain
        // SMS title.
        if (order.getPayConfig().payMode.equals("2")) {
            dialog.title(ResourceTables.String_yt_dialog_sms_title_verify);
        } else {
            dialog.title(ResourceTables.String_yt_dialog_sms_title);
        }
        dialog.titleIcon(0);
        dialog.titleRightIcon(0, null);
        dialog.view(smsCodeView);
        // DialogCancelListener handles cancels that bypass the buttons.
        dialog.setOnCancelListener(new DialogCancelListener(this));
    }


    final void submitSmsCode() {
        // Trimming makes whitespace-only input count as empty: "  " shows the empty-code toast and
        // sends nothing.
        String smsCode = smsInput.getText().toString().trim();
        if (TextUtils.isEmpty(smsCode)) {
            UiHelper.showToast(this.context, ResourceTables.String_yt_dialog_sms_empty, 0);
        } else {

            // The fourth element is fixed at "0" on submit, while resend sends completeStatus in
            // that position.
            new SmsPayCallback(this, this.context, order, UiHelper.copyWithDefaults(payRequest, order), ResourceTables.String_yt_title_submit)
                    .request(new String[]{idNo, orderId, smsCode, "0"});
        }
    }

    final void resendSmsCode() {
        // The empty third element is where submit puts the code. countTimer must already be set by
        // show, because it is used right after the request is sent.
        new BindPayCallback(this, this.context, order, UiHelper.copyWithDefaults(payRequest, order), 0).request(new String[]{idNo, orderId, "", completeStatus});
        countTimer.start();
    }


    public void dismiss() {
        UiHelper.dismissSafely(dialog);
        // The null check covers dismiss being called before show ever ran.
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
        // The countdown is fetched and rewired on every show, not only on the first build.
        countTimer = CountdownTimer.getTimeCount(3);
        countTimer.setTimeTickListener(this.timeTickListener);
        // Example: when the dialog is reopened while the countdown is still running, isFinish is
        // false, no new SMS is sent and the dialog simply shows again.
        if (countTimer.isFinish()) {
            resendSmsCode();
        }

        dialog.show();
    }
}
