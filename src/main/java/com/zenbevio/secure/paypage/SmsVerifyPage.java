package com.zenbevio.secure.paypage;

import com.zenbevio.secure.widget.CountdownTimer;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zenbevio.secure.model.BankConfig;
import com.zenbevio.secure.model.ConfigHolder;
import com.zenbevio.secure.model.PageConfig;
import com.zenbevio.secure.request.SignQueryTask;
import com.zenbevio.secure.resources.ResourceTables;
import com.zenbevio.secure.resources.SmsPageView;
import com.zenbevio.secure.util.SessionManager;
import com.zenbevio.secure.util.UiHelper;

import com.zenbevio.secure.widget.InputSmsEditText;

import java.util.List;
import java.util.Locale;

/**
 * 短信验证码校验页。
 * 进入页面时若倒计时已结束则发送短信验证码（sendSms），倒计时结束后可重新发送。
 * 用户填写 6 位验证码后提交，成功后返回 RESULT_OK 并关闭页面。
 *
 * 业务逻辑（发送验证码 / 提交校验）；布局见 {@link com.zenbevio.secure.resources.SmsPageView}。
 */
public class SmsVerifyPage extends BasePage implements View.OnClickListener{
    private PageConfig selectedCard;
    Button nextButton;
    private InputSmsEditText smsInput;
    Button resendButton;
    private CountdownTimer countdown;
    private TextView hintText;
    private ConfigHolder session;
    private List cards;

    private CountdownTimer.CountdownListener tickListener = new SmsCountdownListener(this);

    /**
     * Starts the countdown before the request, which disables resend until it ends. Sends the
     * phone, the last four card digits and "find_signs".
     */
    private void sendSms() {

        countdown.start();
        String cardNo = selectedCard.cardNo;
        // Uses "> 4" here, so a 4-digit number passes unchanged. "6222021234567890" is sent as
        // "7890".
        if (cardNo.length() > 4) {
            cardNo = cardNo.substring(cardNo.length() - 4);
        }
        new SignQueryTask(activity, session, 0)
                .execute(new String[]{selectedCard.phone, cardNo, "find_signs"});
    }

    /**
     * Parameter order is the phone, the last four card digits, then the code with spaces removed.
     */
    private void submitSms() {

        String smsCode = smsInput.getText().toString().replaceAll(" ", "");
        String cardNo = selectedCard.cardNo;
        if (cardNo.length() > 4) {
            cardNo = cardNo.substring(cardNo.length() - 4);
        }
        SmsVerifyTask smsRequest = new SmsVerifyTask(this, activity, session,
                ResourceTables.StringRes.submitText);
        smsRequest.execute(new String[]{selectedCard.phone, cardNo, smsCode});
    }

    private void initViews() {
        nextButton = (Button) findView(ResourceTables.IdRes.nextButton);
        smsInput = (InputSmsEditText) findView(ResourceTables.IdRes.smsInput);
        resendButton = (Button) findView(ResourceTables.IdRes.resendButton);
        hintText = (TextView) findView(ResourceTables.IdRes.smsHint);
        hintText.setText(Html.fromHtml(buildPhoneHint()));
    }

    private void bindListeners() {
        nextButton.setOnClickListener(this);
        smsInput.addTextChangedListener(new SmsInputWatcher2(this));
        resendButton.setOnClickListener(this);
    }

    private String buildPhoneHint() {
        String t = "";
        if (selectedCard != null) {
            String phone = selectedCard.phone;
            if (!UiHelper.isBlank(phone) && phone.length() >= 11) {
                // Masks the middle four digits of a number with 11 or more digits, e.g.
                // "13812345678" becomes "138****5678". Blank or shorter numbers are shown as they
                // are.
                phone = phone.substring(0, 3) + "****" + phone.substring(7);
            }
            t = String.format(Locale.getDefault(),
                    ResourceTables.StringRes.smsPhoneHintFormat, phone);
        }
        return t;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        setContent(new SmsPageView(activity));
        session = SessionManager.getSession(activity.activitySession);
        BankConfig bankConfig = session.getBankConfig();
        if (bankConfig != null) {
            selectedCard = bankConfig.defaultCard;
        }
        // Without a default card, and only when idRequired is "1", the last card in the list is
        // used. This matches the last-card hint on CardInputPage.
        if (selectedCard == null && session.getCardInfo().idRequired.equals("1")) {
            cards = session.getBankConfig().cards;
            selectedCard = (PageConfig)cards.get(cards.size() - 1);
        }
        // selectedCard must be resolved first, because initViews builds the phone hint from it.
        initViews();
        bindListeners();

        countdown = CountdownTimer.getTimeCount(2);
        // The listener is attached before any sendSms call so the first ticks update the resend
        // button. An SMS is sent on entry only if no countdown is still running.
        countdown.setTimeTickListener(tickListener);
        if(countdown.isFinish()){
            sendSms();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public void onInit() {

    }

    @Override
    public void onRestoreState(Bundle savedInstanceState) {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onClick(View v) {
        final int vId = v.getId();
        if (vId == ResourceTables.IdRes.nextButton) {
            submitSms();
        } else if (vId == ResourceTables.IdRes.resendButton) {
            sendSms();
        }
    }
}
