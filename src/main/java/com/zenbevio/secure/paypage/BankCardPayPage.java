package com.zenbevio.secure.paypage;

import com.zenbevio.secure.widget.CountdownTimer;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbevio.secure.activity.BaseActivity;
import com.zenbevio.secure.model.CardInfo;
import com.zenbevio.secure.model.CardItem;
import com.zenbevio.secure.model.CardItem;
import com.zenbevio.secure.model.ConfigHolder;
import com.zenbevio.secure.resources.BankCardLayout;
import com.zenbevio.secure.resources.ResourceTables.IdRes;
import com.zenbevio.secure.resources.ResourceTables.StringRes;
import com.zenbevio.secure.util.SessionManager;
import com.zenbevio.secure.util.UiHelper;
import com.zenbevio.secure.util.Validator;

import com.zenbevio.secure.widget.InputSmsEditText;
import com.zenbevio.secure.widget.dialog.DateDialog;

import java.util.Calendar;
import java.util.Locale;

/**
 * 银行卡付款页(快捷支付)
 */
public class BankCardPayPage extends BasePage implements View.OnClickListener {

    // 顶部银行名称
    private TextView    bankNameView;
    // 持卡人
    private TextView    holderNameView;
    // 证件信息
    private TextView    idNumberView;
    // 手机号码
    private TextView    phoneView;
    // 卡种
    private TextView    cardKindView;
    // 协议
    private TextView    agreementView;
    // 帮助
    private TextView    introView;
    // 预留手机号输入框
    EditText reservedPhoneEdit;
    // 卡有效期
    TextView expiryText;
    // CVV输入框
    private EditText cvvEdit;
    // 短信验证码输入框
    InputSmsEditText smsCodeEdit;
    // 确认按钮
    Button nextButton;
    // 短信验证按钮
    private Button smsButton;
    // 帮助图标
    private ImageView introIcon;
    // cvv layout
    private LinearLayout cvvLayout;
    // 有限期 layout
    private LinearLayout expiryLayout;
    // 有效期选择框
    private Dialog datePickerDialog;
    // 获手机时间
    final Calendar calendar = Calendar.getInstance();
    // 倒数定时器
    private CountdownTimer countdownTimer = null;
    // 支持的银行列表选项（关联支持列表）
    private CardItem supportBankItem = new CardItem();
    // 刷新按钮状态
    Handler handler = new RefreshHandler(this);

    /**
     * 获取每个state 的session对象
     */
    private ConfigHolder paySession;

    /**
     * 卡信息
     */
    private CardInfo cardInfo;

    /**
     * 支付信息
     */
    private CardInfo orderDetail;

    /**
     * The session must be read before initViews, which reads cardInfo and orderDetail. initViews
     * must run before bindListeners, which attaches to the views it finds.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        paySession = SessionManager.getSession(activity.sessionKey);
        cardInfo = paySession.getCardInfo();
        orderDetail = paySession.getOrderDetail();

        // Carries the bank id and card type to the help page started from onClick.
        supportBankItem.bankId = cardInfo.bankId;
        supportBankItem.cardType = cardInfo.cardType;

        activity.setContentView(new BankCardLayout(activity));

        initViews();

        // 设置监听
        bindListeners();

        // 初始化countdown的时间
        countdownTimer = CountdownTimer.getTimeCount(4);
        // The timer's ticks and finish drive the next button's label and enabled state.
        countdownTimer.setTimeTickListener(timeTickListener);

    }

    @Override
    public void onInit() {

    }

    @Override
    public void onRestoreState(Bundle savedInstanceState) {
        // 隐藏
        findView(IdRes.HIDDEN_PANEL).setVisibility(View.GONE);
    }

    @Override
    public void onResume() {

    }

    /**
     * Stops a running countdown so it does not keep ticking after the page stops.
     */
    @Override
    public void onStop() {
        // 取消未结束的定时器
        if (!countdownTimer.isFinish()) {
            countdownTimer.finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false leaves every key unhandled here.
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * 弹出有效期选择框
     */
    public void showDatePicker() {
        // The text must start with a two-digit month and end with a four-digit year followed by
        // exactly one character.
        String date = expiryText.getText().toString().trim();

        int length = date.length();
        // For an 8-character text this reads characters 3 to 6 as the year.
        int year = Integer.parseInt(date.substring(length - 5, length - 1));
        int month = Integer.parseInt(date.substring(0, 2));
        // A new dialog is shown only when none is already on screen.
        if (datePickerDialog == null || !datePickerDialog.isShowing()) {
            datePickerDialog = DateDialog.show(activity, year, month, new DateDialog.DateSelectListener() {

                @Override
                public void onSelect(int selectYear, int selectMonth) {
                    String textDate;
                    String textYear;
                    if (selectMonth < 10) {
                        textDate = "0" + selectMonth;
                    } else {
                        textDate = selectMonth + "";
                    }
                    textYear = selectYear + "";

                    String nowMonth;
                    if (calendar.get(Calendar.MONTH) + 1 < 10) {
                        nowMonth = "0" + (calendar.get(Calendar.MONTH) + 1);
                    } else {
                        nowMonth = (calendar.get(Calendar.MONTH) + 1) + "";
                    }
                    // calendar is read once with the page, so now is that month, e.g. 2024 and
                    // "03" give 202403.
                    String nowDate = calendar.get(Calendar.YEAR) + nowMonth;
                    int compareDate = Integer.parseInt(textYear + textDate);
                    int now = Integer.parseInt(nowDate);
                    // A month earlier than now is replaced by the current month, so the expiry
                    // never goes into the past.
                    if (compareDate < now) {
                        expiryText.setText(String.format(Locale.getDefault(), StringRes.DATE_FORMAT, nowMonth, calendar.get(Calendar.YEAR)));
                    } else {
                        expiryText.setText(String.format(Locale.getDefault(), StringRes.DATE_FORMAT, textDate, textYear));
                    }
                }
            });
        }
    }

    /* ------------ Click Listeners ----------------------*/

    @Override
    public void onClick(View v) {
        // The next button submits with an empty code and type. The SMS button submits the entered
        // code with spaces removed and does nothing if it is empty.
        if (v == nextButton) {
            // 下一步
            if (isInputValid()) {
                submitPayment("", "");
            }
        } else if (v == smsButton) {
            // 短信验证
            String sms = smsCodeEdit.getText().toString().replace(" ", "");
            if (sms.length() > 0) {
                submitPayment(sms, StringRes.SMS_REQUEST_TYPE);
            }
        } else if (v == introIcon || v == introView) {
            // 帮助说明
            Intent intent = new Intent(activity, BaseActivity.class);
            intent.putExtra("activity_proxy", "PayIntro");
            intent.putExtra("EXTRA_SUPPORT_BANKITEM", supportBankItem);
            activity.startActivity(intent);
        } else if (v == agreementView) {
            // 用户协议
            Intent intent = new Intent(activity, BaseActivity.class);
            intent.putExtra("activity_proxy", "Agreement");
            startPage(intent);
        } else if (v == expiryText) {
            // 选择框显示
            showDatePicker();
        }
    }

    private void initViews() {
        // 银行名称
        bankNameView = (TextView) findView(IdRes.BANK_NAME);
        // 银行卡名称
        bankNameView.setText(cardInfo.bankName);
        // 持卡人
        holderNameView = (TextView) findView(IdRes.FEE);
        holderNameView.setText(UiHelper.maskFirstChar(orderDetail.holderName));
        // 证件信息
        idNumberView = (TextView) findView(IdRes.MERCHANT);
        idNumberView.setText(UiHelper.maskIdNumber(orderDetail.idNumber));
        // 手机号码
        phoneView = (TextView) findView(IdRes.ORDER);
        phoneView.setText(UiHelper.maskMiddle(orderDetail.phone));
        // 卡种(信用卡/借记卡)
        cardKindView = (TextView) findView(IdRes.CARD_KIND);
        // Two spaces separate the bank label from the card kind.
        String s = "  ";
        // Only "0" means debit; every other value is shown as credit.
        if (cardInfo.cardType.equals("0")) {
            s += "借记卡";
        } else {
            s += "信用卡";
        }
        cardKindView.setText(cardInfo.bankLabel + s);
        // 输入框
        reservedPhoneEdit = (EditText) findView(IdRes.CARD_NUMBER);
        smsCodeEdit = (InputSmsEditText) findView(IdRes.SMS_CODE);
        // 按钮
        nextButton = (Button) findView(IdRes.NEXT_BUTTON);
        smsButton = (Button) findView(IdRes.SMS_BUTTON);

        nextButton.setOnClickListener(this);
        smsButton.setOnClickListener(this);

        cvvLayout = (LinearLayout) findView(IdRes.CVV_LAYOUT);
        expiryLayout = (LinearLayout) findView(IdRes.EXPIRY_LAYOUT);
        // Must run after cvvLayout and expiryLayout are found, since it sets their visibility.
        applyFieldFlags(cardInfo.fieldFlags);
        // cvv输入框
        cvvEdit = (EditText) findView(IdRes.CVV);
        // ET date
        expiryText = (TextView) findView(IdRes.EXPIRY);
        // The expiry starts at the current month, e.g. March gives "03".
        int nowYear = calendar.get(Calendar.YEAR);
        int nowMonth = calendar.get(Calendar.MONTH) + 1;
        String textDate;
        String textYear;
        if (nowMonth < 10) {
            textDate = "0" + nowMonth;
        } else {
            textDate = nowMonth + "";
        }
        textYear = nowYear + "";
        expiryText.setText(String.format(Locale.getDefault(), StringRes.DATE_FORMAT, textDate, textYear));
        // 帮助
        introIcon = (ImageView) findView(IdRes.INTRO_ICON);
        introIcon.setOnClickListener(this);
        // 协议
        agreementView = (TextView) findView(IdRes.AGREEMENT);
        agreementView.setOnClickListener(this);
        SpannableString s1;
        if (orderDetail.agreementFlag.equals("1")) {
            s1 = new SpannableString(StringRes.AGREEMENT_CHECKED);
        } else {
            s1 = new SpannableString(StringRes.AGREEMENT_UNCHECKED);
        }
        // Colors from the third character onward, so the agreement text needs at least two
        // characters.
        s1.setSpan(new ForegroundColorSpan(UiHelper.getColorFromConfig(activity, "ll_stand_blue_color")), 2, s1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        agreementView.setText(s1);
        // 银行帮助
        introView = (TextView) findView(IdRes.INTRO);
        introView.setOnClickListener(this);
    }

    /**
     * * 是否需要cvv和有限期 （并解析cvv是否填写）
     * @param fieldFlags 是否需要cvv和有限期
     * @return 第7位是否为1
     */
    private boolean applyFieldFlags(String fieldFlags) {
        // The 7th character controls the CVV row and the 6th the expiry row. Each row is hidden
        // when its flag is missing, the string is too short, or the string is null.
        boolean cvvFlag = false;
        if (fieldFlags != null && fieldFlags.length() >= 7) {
            if (fieldFlags.charAt(6) == '1') {
                cvvFlag = true;
                // 第7位为1时显示
                cvvLayout.setVisibility(View.VISIBLE);
            } else {
                cvvLayout.setVisibility(View.GONE);
            }
        } else {
            cvvLayout.setVisibility(View.GONE);
        }

        if (fieldFlags != null && fieldFlags.length() >= 6) {
            if (fieldFlags.charAt(5) == '1') {
                // 第6位为1时显示
                expiryLayout.setVisibility(View.VISIBLE);
            } else {
                expiryLayout.setVisibility(View.GONE);
            }
        } else {
            expiryLayout.setVisibility(View.GONE);
        }

        return cvvFlag;
    }

    /**
     * * 显示帮助图标，若可以的话.
     * @param binaryHelp 从服务端返回的快捷帮助图标的配置数据
     */
    void showHint(String binaryHelp) {
        // Blank input leaves the hint hidden. Any other input must have at least five characters,
        // since the 5th is read.
        if (UiHelper.isBlank(binaryHelp)) {
            return;
        }

        Drawable drawable = UiHelper.loadDrawableFromAssets(activity, "ll_help_hint");
        // The icon and text are only ever shown here, never hidden again.
        if (binaryHelp.charAt(4) == '1') {
            introIcon.setVisibility(View.VISIBLE);
            introIcon.setImageDrawable(drawable);
            introView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 焦点停留在该控件
     * @param view 需要停留焦点的控件
     */
    void focusView(View view) {
        // Both focusable flags are set first, because requestFocus does nothing on a view that
        // cannot take focus.
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
    }

    /**
     * * 绑定监听
     */
    private void bindListeners() {

        // The expiry field opens the picker on both focus change and click.
        expiryText.setOnFocusChangeListener(new CardFocusListener(this));

        expiryText.setOnClickListener(this);

        expiryText.addTextChangedListener(new SoftInputWatcher(this));

        cvvEdit.addTextChangedListener(new CvvTextWatcher(this));

        reservedPhoneEdit.addTextChangedListener(new ReservedPhoneWatcher(this));

        smsCodeEdit.addTextChangedListener(new SmsCodeWatcher(this));

    }

    /**
     * 判断短信验证按钮是否可点
     */
    final void updateSmsButton() {
        String sms = smsCodeEdit.getText().toString().replace(" ", "");
        // The SMS button needs the form checks to pass and a non-blank code with spaces removed.
        if (isInputValid() && !UiHelper.isBlank(sms)) {
            smsButton.setEnabled(true);
        } else {
            smsButton.setEnabled(false);
        }
    }

    /**
     * 判断调用接口按钮是否可点击
     */
    final void updateNextButton() {
        String reservedPhone = reservedPhoneEdit.getText().toString().replace(" ", "");
        String cvv2 = cvvEdit.getText().toString().replace(" ", "");
        String date = expiryText.getText().toString().replace(" ", "");
        // 倒计时未结束时不可点击
        if (!countdownTimer.isFinish()) {
            nextButton.setEnabled(false);
        } else {
            // A hidden reserved phone field enables the button without any other check.
            if (View.GONE == reservedPhoneEdit.getVisibility()) {
                nextButton.setEnabled(true);
            } else {
                if (expiryLayout.getVisibility() == View.VISIBLE && cvvLayout.getVisibility() == View.GONE) {
                    if (Validator.isPhoneNumber(reservedPhone) && cvv2.length() == 3) {
                        nextButton.setEnabled(true);
                    } else {
                        nextButton.setEnabled(false);
                    }
                } else if (expiryLayout.getVisibility() == View.VISIBLE && cvvLayout.getVisibility() == View.VISIBLE) {
                    if (Validator.isPhoneNumber(reservedPhone) && cvv2.length() == 3 && !UiHelper.isBlank(date)) {
                        nextButton.setEnabled(true);
                    } else {
                        nextButton.setEnabled(false);
                    }
                } else if (expiryLayout.getVisibility() == View.GONE && cvvLayout.getVisibility() == View.GONE) {
                    if (Validator.isPhoneNumber(reservedPhone)) {
                        nextButton.setEnabled(true);
                    } else {
                        nextButton.setEnabled(false);
                    }
                }
            }
        }
    }

    /**
     * 判断表单是否填写正确
     * @return 是否填写正确
     */
    private boolean isInputValid() {
        boolean result = true;
        String reservedPhone = reservedPhoneEdit.getText().toString().replace(" ", "");
        String cvv2 = cvvEdit.getText().toString().replace(" ", "");
        String date = expiryText.getText().toString().replace(" ", "");
        // A hidden reserved phone field counts as valid. Otherwise the rule depends on which of the
        // expiry and CVV rows are visible.
        if (View.GONE == reservedPhoneEdit.getVisibility()) {
            result = true;
        } else {
            if (expiryLayout.getVisibility() == View.VISIBLE && cvvLayout.getVisibility() == View.GONE) {
                if (Validator.isPhoneNumber(reservedPhone) && cvv2.length() == 3) {
                    result = true;
                } else {
                    result = false;
                }
            } else if (expiryLayout.getVisibility() == View.VISIBLE && cvvLayout.getVisibility() == View.VISIBLE) {
                if (Validator.isPhoneNumber(reservedPhone) && cvv2.length() == 3 && !UiHelper.isBlank(date)) {
                    result = true;
                } else {
                    result = false;
                }
            } else if (expiryLayout.getVisibility() == View.GONE && cvvLayout.getVisibility() == View.GONE) {
                if (Validator.isPhoneNumber(reservedPhone)) {
                    result = true;
                } else {
                    result = false;
                }
            } else if (expiryLayout.getVisibility() == View.GONE && cvvLayout.getVisibility() == View.VISIBLE) {
                if (Validator.isPhoneNumber(reservedPhone) && !UiHelper.isBlank(date)) {
                    result = true;
                } else {
                    result = false;
                }
            } else {
                result = false;
            }
        }
        return result;
    }

    /**
     * 提交支付
     * @param sms 短信验证码
     * @param requestType 请求类型
     */
    private void submitPayment(final String sms, String requestType) {
        // Starting the countdown first keeps the next button locked while the request is in
        // flight.
        countdownTimer.start();
        String date = expiryText.getText().toString().replace(" ", "");
        // Builds year-then-month from the last two year digits before the trailing character and
        // the leading month, e.g. month 05 of 2027 gives "2705".
        String cardDate = date.substring(date.length() - 3, date.length() - 1) + date.substring(0, 2);
        String reservedPhone = reservedPhoneEdit.getText().toString().replace(" ", "");
        String cvv2 = cvvEdit.getText().toString().replace(" ", "");

        SmsVerifyRequest mGetSmsVerifyRequest = new SmsVerifyRequest(this, activity, paySession, requestType, sms);
        // The order is code, reserved phone, expiry, CVV, then bind id.
        mGetSmsVerifyRequest.execute(new String[]{sms, reservedPhone, cardDate, cvv2, orderDetail.bindId});
    }

    /**
     * 计时器回调
     */
    CountdownTimer.CountdownListener timeTickListener = new CountdownTimer.CountdownListener() {

        // 计时完毕的方法
        @Override
        public void onFinish() {
            // Re-evaluates the input before restoring the label, since ticks force the button off.
            updateNextButton();
            nextButton.setText(StringRes.NEXT_TEXT);
        }

        // 计时过程显示
        @Override
        public void onTick(long millisUntilFinished) {
            nextButton.setEnabled(false);
            // Seconds are truncated, e.g. 4500 ms shows 4.
            nextButton.setText(String.format(Locale.getDefault(), StringRes.COUNTDOWN_FORMAT, millisUntilFinished / 1000));
        }
    };
}
