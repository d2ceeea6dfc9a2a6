package com.zenbevio.secure.paypage;

import com.zenbevio.secure.widget.CountdownTimer;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenbevio.secure.activity.BaseActivity;
import com.zenbevio.secure.task.AsyncRequest;
import com.zenbevio.secure.task.BankCardRequestTask;
import com.zenbevio.secure.model.BankConfig;
import com.zenbevio.secure.model.CardInfo;
import com.zenbevio.secure.model.CardItem;
import com.zenbevio.secure.model.ConfigHolder;
import com.zenbevio.secure.model.PageConfig;
import com.zenbevio.secure.resources.ResourceTables;
import com.zenbevio.secure.resources.SecureKeyboard;
import com.zenbevio.secure.util.BankListCache;
import com.zenbevio.secure.util.ItemMatcher;
import com.zenbevio.secure.util.SessionManager;
import com.zenbevio.secure.util.StringUtils;
import com.zenbevio.secure.util.UiHelper;
import com.zenbevio.secure.util.Validator;

import com.zenbevio.secure.widget.InputSmsEditText;
import com.zenbevio.secure.widget.dialog.ActionDialog;
import com.zenbevio.secure.widget.dialog.CardDialog;
import com.zenbevio.secure.widget.dialog.CardPicker;
import com.zenbevio.secure.widget.dialog.DateDialog;
import com.zenbevio.secure.widget.dialog.IdTypeDialog;
import com.zenbevio.secure.widget.dialog.MessageDialog;
import com.zenbevio.secure.widget.dialog.ProtocolDialog;
import com.zenbevio.secure.widget.dialog.SmsCodeCancelDialog;
import com.zenbevio.secure.widget.dialog.SmsCodeDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Card payment form page. It shows the bank found from the card number, reveals the name, CVV2 and
 * expiry rows according to per-bank flags, validates input and starts the SMS and pay requests. It
 * also records per-field key timings, which are sent with the pay request.
 */
public class CardPayPage extends BasePage implements View.OnClickListener, View.OnFocusChangeListener {
    /**
     * 支付表单布局
     */
    private LinearLayout formLayout, infoLayout;
    /** 自定义数字键盘 */
    private SecureKeyboard keyboardView;
    /** 短信验证码确认按钮 */
    private Button btnSendSms;
    /** 卡类型 */
    private TextView tvCardType;
    /** 银行名称 */
    private TextView tvBankName, tvBankSupport;
    private TextView tvLimit, tvPayIntro;
    /********* 金融输入框编辑区布局 ************/
    View rowBankInfo, rowError;
    private View rowAcctName, rowSpare, rowFooter, rowHelp;
    private ImageView ivTipCardNo, ivTipName, ivTipMobile, ivPayIntro, ivCardHelp, ivCreditTime, ivCreditCvv2;
    private TextView tvIntro, tvBankTitle, tvBankHint;
    TextView tvSmsHint;
    View rowExpiry, rowCvv2;
    EditText etAcctName;
    /** 证件类型 */
    TextView idTypeText;
    private TextView idTypeLabel;

    /**
     * 支付会话配置
     */
    private ConfigHolder paySession;
    /**
     * 银行配置列表
     */
    BankConfig bankListInfo;
    /**
     * 银行卡信息
     */
    CardInfo cardInfo;
    /**
     * 提示弹窗
     */
    ActionDialog pickerDialog;
    /**
     * 弹窗
     */
    private Dialog popupDialog;
    CardDialog loadingDialog;
    /** 支持的银行 */
    List bankSupportList = null;
    /********* 金融输入框编辑区数据 ************/
    /** 银行卡号 */
    EditText etCardNo;
    /** 开户行 */
    CardItem selectedBank;
    /**
     * 有效期
     */
    TextView tvExpiry;
    /**
     * 绑定手机号
     */
    EditText etMobile;
    /**
     * cvv2码
     */
    EditText etCvv2;
    /**
     * 身份证号码
     */
    EditText etIdNo;
    /**
     * 短信输入框
     */
    InputSmsEditText smsEdit;
    Button btnPay;
    /**
     * 银行卡卡号长度
     */
    String cardLength;
    /**
     * 发送短信状态
     */
    String smsState = "0";

    /**
     * 卡bin查询任务
     */
    BankCardRequestTask queryTask = null;
    /**
     * 上一次绑卡卡bin
     */
    String lastCardNo = "";
    SmsCodeCancelDialog bankDialog = null;

    SmsCodeDialog selectDialog = null;
    /**
     * 是否忽略银行卡长度检查
     */
    boolean lengthCheckSkipped = false;
    /**
     * 发送短信定时器
     */
    CountdownTimer countdown = null;
    /**
     * Taken when the page is built, so the default expiry shows that month and year.
     */
    final Calendar calendar = Calendar.getInstance();

    String channel = "0";
    /**
     * 卡bin匹配的银行列表
     */
    List bankList = null;

    /**
     * 身份证名字敏感信息
     */
    private String acctNameRaw = "", idNoRaw = "";

    private List inputRecords = null;
    private StringBuilder inputTrace = null;
    long focusStartTime = 0l;
    private boolean focusTracking = false;
    boolean prefilled = false;
    private JSONObject recordsJson = null;

    boolean launchingActivity = false;
    boolean cardNoFocused = false;

    Handler handler = new ResultHandler(this);
    CountdownTimer.OnTimeTickListener timeTickCallback = new CountdownListener(this);

    @Override
    public void onInit() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        paySession = SessionManager.getSession(activity.sessionKey);
        bankListInfo = paySession.getBankConfig();
        cardInfo = paySession.getCardInfo();
        activity.setContentView(new SecureKeyboard(activity));
        bindViews();
        showBankNames();
        bindListeners();
        countdown = CountdownTimer.getTimeCount(4);
        countdown.setTimeTickListener(timeTickCallback);
    }

    private void showBankNames() {
        tvBankName.setText(paySession.getCardInfo().displayName);
        tvLimit.setText(paySession.getCardInfo().amount + ResourceTables.StringRes.amountUnit);
    }

    private void bindViews() {
        keyboardView = (SecureKeyboard) findView(ResourceTables.IdRes.keyboardLayout);

        rowBankInfo = findView(ResourceTables.IdRes.bankInfoRow);
        rowError = findView(ResourceTables.IdRes.errorRow);

        formLayout = (LinearLayout) findView(ResourceTables.IdRes.formLayout);
        infoLayout = (LinearLayout) findView(ResourceTables.IdRes.infoLayout);
        rowAcctName = findView(ResourceTables.IdRes.acctNameRow);
        rowExpiry = findView(ResourceTables.IdRes.expiryRow);
        rowCvv2 = findView(ResourceTables.IdRes.cvv2Row);
        rowSpare = findView(ResourceTables.IdRes.spareRow);
        rowFooter = findView(ResourceTables.IdRes.footerRow);

        tvBankName = (TextView) findView(ResourceTables.IdRes.bankNameText);
        tvLimit = (TextView) findView(ResourceTables.IdRes.limitText);

        tvPayIntro = (TextView) findView(ResourceTables.IdRes.payIntroText);
        tvSmsHint = (TextView) findView(ResourceTables.IdRes.smsHintText);
        // The intro text depends on whether the card mode is "1".
        SpannableString spannableString = new SpannableString(cardInfo.cardMode.equals("1") ? ResourceTables.StringRes.payIntroBound
                : ResourceTables.StringRes.payIntroNormal);
        // The span starts at index 2, so the first two characters keep the default colour.
        spannableString.setSpan(
                new ForegroundColorSpan(UiHelper.getColorFromConfig(activity, "ll_stand_blue_color")), 2,
                spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvPayIntro.setText(spannableString);

        tvExpiry = (TextView) findView(ResourceTables.IdRes.expiryText);
        String month, year;
        int iYear = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from zero, hence the +1. The month is zero-padded, for example
        // "03".
        int iMonth = calendar.get(Calendar.MONTH) + 1;
        month = iMonth < 10 ? "0" + iMonth : "" + iMonth;
        year = iYear + "";
        tvExpiry.setText(String.format(Locale.getDefault(), ResourceTables.StringRes.expiryFormat, month, year));

        tvBankTitle = (TextView) findView(ResourceTables.IdRes.bankTitleText);
        tvBankHint = (TextView) findView(ResourceTables.IdRes.bankHintText);
        ivTipCardNo = (ImageView) findView(ResourceTables.IdRes.cardNoTipIcon);
        ivTipName = (ImageView) findView(ResourceTables.IdRes.acctNameTipIcon);
        ivTipMobile = (ImageView) findView(ResourceTables.IdRes.mobileTipIcon);
        ivCardHelp = (ImageView) findView(ResourceTables.IdRes.cardHelpIcon);
        etCardNo = (EditText) findView(ResourceTables.IdRes.cardNoEdit);
        etAcctName = (EditText) findView(ResourceTables.IdRes.acctNameEdit);
        etIdNo = (EditText) findView(ResourceTables.IdRes.idNoEdit);
        etCvv2 = (EditText) findView(ResourceTables.IdRes.cvv2Edit);
        etMobile = (EditText) findView(ResourceTables.IdRes.mobileEdit);
        smsEdit = (InputSmsEditText) findView(ResourceTables.IdRes.smsEdit);
        btnPay = (Button) findView(ResourceTables.IdRes.payButton);
        btnSendSms = (Button) findView(ResourceTables.IdRes.sendSmsButton);
        ivPayIntro = (ImageView) findView(ResourceTables.IdRes.payIntroIcon);
        tvCardType = (TextView) findView(ResourceTables.IdRes.cardTypeText);
        tvBankSupport = (TextView) findView(ResourceTables.IdRes.bankSupportText);
        tvBankSupport.setText(String.format(Locale.getDefault(), ResourceTables.StringRes.bankSupportFormat,
                BankListCache.getCacheBankCount(activity, cardInfo.productType)));
        tvIntro = (TextView) findView(ResourceTables.IdRes.introText);
        rowHelp = findView(ResourceTables.IdRes.helpRow);
        idTypeText = (TextView) findView(ResourceTables.IdRes.idTypeText);
        idTypeLabel = (TextView) findView(ResourceTables.IdRes.idTypeLabel);
        ivCreditTime = (ImageView) findView(ResourceTables.IdRes.creditTimeIcon);
        ivCreditCvv2 = (ImageView) findView(ResourceTables.IdRes.creditCvv2Icon);
        showCardType();
    }

    /** 卡类型 */
    private void showCardType() {
        if (cardInfo.cardMode.equals("1")) {
            tvCardType.setText(ResourceTables.StringRes.formTitleBound);
            rowHelp.setVisibility(View.GONE);
        } else if (cardInfo.cardMode.equals("2")) {
            tvCardType.setText(ResourceTables.StringRes.formTitleAlternate);
            rowHelp.setVisibility(View.GONE);
        }
        else if (cardInfo.cardMode.equals("3")) {
            tvCardType.setText(ResourceTables.StringRes.formTitleIdType);
            rowHelp.setVisibility(View.VISIBLE);
            idTypeLabel.setText(ResourceTables.StringRes.idTypeLabel);
            // Widens the label on each call. It is called once, from bindViews.
            idTypeLabel.getLayoutParams().width += 20;
        } else {
            tvCardType.setText(ResourceTables.StringRes.formTitleDefault);
            rowHelp.setVisibility(View.GONE);
        }
    }



    private void showBankPicker() {
        ProtocolDialog dialog = new ProtocolDialog(activity, bankSupportList, paySession);
        dialog.show();
    }

    /** 绑定监听 */
    private void bindListeners() {
        // The trace buffers must exist before any key or focus events arrive.
        keyboardView.setOnkbdStateListener(new StepListener(this));
        inputRecords = new ArrayList();
        inputTrace = new StringBuilder();

        // 监听输入文字的变化
        etCardNo.addTextChangedListener(new InputFormatWatcher(this));
        etCardNo.setOnEditorActionListener(new EditorActionListener(this));
        etAcctName.addTextChangedListener(new AcctNameWatcher(this));
        etIdNo.addTextChangedListener(new IdCardWatcher(this));
        tvExpiry.setOnFocusChangeListener(new FocusChangeListener(this));
        tvExpiry.addTextChangedListener(new InputSwitchWatcher(this));
        etCvv2.addTextChangedListener(new CvvWatcher(this));
        etMobile.addTextChangedListener(new PhoneWatcher(this));
        smsEdit.addTextChangedListener(new InputWatcher(this));

        // 监听按钮事件
        tvPayIntro.setOnClickListener(this);
        tvBankHint.setOnClickListener(this);
        btnPay.setOnClickListener(this);
        btnSendSms.setOnClickListener(this);
        tvExpiry.setOnClickListener(this);

        ivTipCardNo.setOnClickListener(this);
        ivTipName.setOnClickListener(this);
        ivTipMobile.setOnClickListener(this);
        ivPayIntro.setOnClickListener(this);
        ivCardHelp.setOnClickListener(this);
        tvBankSupport.setOnClickListener(this);
        tvIntro.setOnClickListener(this);
        rowHelp.setOnClickListener(this);
        ivCreditTime.setOnClickListener(this);
        ivCreditCvv2.setOnClickListener(this);

        etCardNo.setOnFocusChangeListener(this);
        etAcctName.setOnFocusChangeListener(this);
        etIdNo.setOnFocusChangeListener(this);
        etMobile.setOnFocusChangeListener(this);
        smsEdit.setOnFocusChangeListener(this);
    }

    /**
     * Appends one key event to the trace for the focused field as "key|elapsedMs". Entries are
     * joined by "&", for example "1|120&2|340". The first key after a focus change gets no leading
     * "&", because onFocusChange sets focusTracking.
     */
    final void recordKey(String input) {
        if (focusTracking) {
            focusTracking = false;
        } else {
            inputTrace.append("&");
        }
        inputTrace.append(input);
        inputTrace.append("|");
        inputTrace.append(System.currentTimeMillis() - focusStartTime);
    }

    /**
     * Stores the trace for the field that just lost focus, with spaces removed, then empties the
     * buffer so the next field starts fresh. Records build up for the whole page and are not
     * cleared here.
     */
    private void saveInputRecord(String field) {
        Map record = new HashMap();
        record.put("input", field);
        record.put("fk_data", inputTrace.toString().replace(" ", ""));
        inputRecords.add(record);
        inputTrace.setLength(0);
    }

    /**
     * 根据卡bin查询银行卡信息
     * 
     * @param bin
     *            卡bin
     */
    public void queryBankByCardNo(String bin) {
        // && binds tighter than ||. So this returns when the same BIN is already being queried, or
        // when it was the last BIN queried.
        if (queryTask != null && queryTask.requestKey.equals(bin) || lastCardNo.equals(bin)) {
            return;
        }
        // 清空上一次的列表
        bankList = null;
        // 取消上一次的请求任务
        if (null != queryTask) {
            // Cancels the earlier request so only the newest BIN can deliver a result.
            queryTask.cancel(true);
            queryTask = null;
        }
        queryTask = new CardQueryTask(this, activity, paySession, 0);
        queryTask.execute(bin, "1");
    }

    /** 根据卡号查找卡列表 */
    final void lookupCardNo() {
        // A card number preset in the session wins over the typed one, both here and in
        // getCardNoHead, onStart and buildPayRequest.
        String cardno = UiHelper.isBlank(cardInfo.cardNo) ? etCardNo.getText().toString().replace(" ", "")
                : cardInfo.cardNo;
        if (cardno == null || cardno.length() <= 0) {
            return;
        }
        CardItem bankItem = ItemMatcher.findBestMatch(bankList, cardno);
        if (bankItem != null) {
            // 查询后台卡信息
            queryCardInfo(bankItem.bankCode);
            showBankCard(bankItem, 1);
            rowError.setVisibility(View.GONE);
            cardLength = bankItem.cardLength;
        } else if (lengthCheckSkipped == false) {
            Toast.makeText(activity, ResourceTables.StringRes.cardNotSupported, Toast.LENGTH_LONG).show();
            // With fewer than 10 digits the whole form is cleared. From 10 digits on, the first
            // matching bank stays shown and only the detail rows are cleared.
            if (cardno.length() < 10) {
                clearForm();
            } else {// 展示第一张卡
                showFirstBank();
                clearDetails();
            }
        }
    }


    /** 可支付项重置 */
    private void resetLayout() {
        // Restores the fixed row order, which applyRowFlags may have changed, and hides the
        // optional rows.
        if (formLayout != null) {
            formLayout.removeAllViews();
            formLayout.addView(rowAcctName);
            formLayout.addView(rowSpare);
            formLayout.addView(rowExpiry);
            formLayout.addView(rowCvv2);
            formLayout.addView(rowFooter);
            formLayout.addView(tvSmsHint);
        }
        rowAcctName.setVisibility(View.GONE);
        rowExpiry.setVisibility(View.GONE);
        rowCvv2.setVisibility(View.GONE);
        tvSmsHint.setVisibility(View.GONE);
    }

    /** 清空全部银行卡相关信息 */
    private void clearForm() {
        rowBankInfo.setVisibility(View.GONE);
        rowError.setVisibility(View.GONE);
        rowAcctName.setVisibility(View.GONE);
        formLayout.setVisibility(View.GONE);
        infoLayout.setVisibility(View.GONE);
        tvBankHint.setText(ResourceTables.StringRes.selectBankHint);
        etCvv2.setText("");
        tvSmsHint.setText("");
        tvSmsHint.setVisibility(View.GONE);
        smsState = "0";
    }

    /** 清空银行信息栏以外的信息 */
    private void clearDetails() {
        rowError.setVisibility(View.GONE);
        rowAcctName.setVisibility(View.GONE);
        formLayout.setVisibility(View.GONE);
        infoLayout.setVisibility(View.GONE);
        tvBankHint.setText(ResourceTables.StringRes.selectBankHint);
        etCvv2.setText("");
        tvSmsHint.setText("");
        tvSmsHint.setVisibility(View.GONE);
        smsState = "0";
    }

    /** 展示全部开户行的第一行 */
    final void showFirstBank() {
        // A label is shown only when the list has one bank, or when all entries share a code. With
        // a shared code but different names, only the first bank's name is shown, without the card
        // type. Mixed codes show nothing.
        if (bankList != null) {
            int bankCount = bankList.size();
            if (bankCount > 0) {
                CardItem bankItem = (CardItem) bankList.get(0);
                if (1 == bankCount) {
                    showBankLabel(bankItem, 1);
                } else if (true == ItemMatcher.allHaveSameCode(bankList)) {
                    if (true == ItemMatcher.allHaveSameName(bankList)) {
                        showBankLabel(bankItem, 1);
                    } else {
                        // 显示银行名称
                        rowBankInfo.setVisibility(View.VISIBLE);
                        tvBankTitle.setText(bankItem.bankName);
                    }
                }
            }
        }
    }


    /**
     * Picking a bank after an SMS was sent rebuilds the form rows and resets smsState. The SMS
     * code field is always cleared.
     */
    void showBankCard(CardItem bankItem, int flag) {
        selectedBank = bankItem;
        // 如果有短信发送，清空短信数据
        if (smsState.equals("1")) {
            resetLayout();
            smsState = "0";
        }
        smsEdit.setText("");
        showBankLabel(bankItem, flag);
        formLayout.setVisibility(View.VISIBLE);
        infoLayout.setVisibility(View.VISIBLE);
        // 根据银行参数显示相应的输入栏
        String channelMode = BankListCache.getBankParam(bankListInfo, bankItem);
        // channelMode is read by character position: index 1 is the name row, index 5 CVV2 and
        // index 6 expiry. A null or too short string hides that row. The name row is also shown
        // whenever the session already carries a name.
        if ((channelMode != null && (channelMode.length() >= 2 && channelMode.charAt(1) == '1'))
                || !UiHelper.isBlank(cardInfo.acctName)) {
            rowAcctName.setVisibility(View.VISIBLE);
        } else {
            rowAcctName.setVisibility(View.GONE);
        }
        if (channelMode != null && (channelMode.length() >= 6 && channelMode.charAt(5) == '1')) {
            rowCvv2.setVisibility(View.VISIBLE);
        } else {
            rowCvv2.setVisibility(View.GONE);
        }
        if (channelMode != null && (channelMode.length() >= 7 && channelMode.charAt(6) == '1')) {
            rowExpiry.setVisibility(View.VISIBLE);
        } else {
            rowExpiry.setVisibility(View.GONE);
        }
        if (cardInfo != null) {
            // Both branches prefill the masked name and ID number. The locked branch also makes
            // them impossible to focus, so they cannot be edited. prefilled is set before setText
            // because text watchers run during setText.
            if (!cardInfo.infoLocked.equals("1") && !cardInfo.cardMode.equals("1")) {
                if (rowAcctName.getVisibility() == View.VISIBLE) {
                    acctNameRaw = cardInfo.acctName;
                    prefilled = true;
                    etAcctName.setText(UiHelper.maskFirstChar(acctNameRaw));
                }
                idNoRaw = cardInfo.idNo;
                prefilled = true;
                etIdNo.setText(UiHelper.maskIdNumber(idNoRaw));
            } else {
                // 预置的姓名和证件号不可修改
                if (rowAcctName.getVisibility() == View.VISIBLE) {
                    acctNameRaw = cardInfo.acctName;
                    prefilled = true;
                    etAcctName.setText(UiHelper.maskFirstChar(acctNameRaw));
                }
                idNoRaw = cardInfo.idNo;
                prefilled = true;
                etIdNo.setText(UiHelper.maskIdNumber(idNoRaw));
                rowAcctName.setOnKeyListener(null);
                rowAcctName.setFocusable(false);
                etAcctName.setOnKeyListener(null);
                etAcctName.setFocusable(false);
                etIdNo.setOnKeyListener(null);
                etIdNo.setFocusable(false);
            }
        }
        // Message 1 is handled by ResultHandler after the rows are set.
        handler.obtainMessage(1).sendToTarget();
    }

    /** 按二进制标志位补充显示姓名、cvv2和有效期栏 */
    void applyRowFlags(boolean focus, String hint) {
        if (UiHelper.isBlank(hint)) {
            return;
        }
        View v = null;
        // The hint is a binary string, so bit 0x40 is the seventh character from the right, 0x4
        // the third and 0x2 the second. For example "1000110" is 70, which turns on the name, CVV2
        // and expiry rows. A non-binary string throws NumberFormatException.
        int flag = Integer.parseInt(hint, 2);
        if ((flag & 0x40) != 0x0 && rowAcctName.getVisibility() == View.GONE) {
            // Removing and adding the row again moves it to the end of the form, so rows revealed
            // here come after the ones already shown.
            formLayout.removeView(rowAcctName);
            formLayout.addView(rowAcctName);
            rowAcctName.setVisibility(View.VISIBLE);
            if (v == null) {
                v = etAcctName;
            }
        }
        if ((flag & 0x4) != 0x0 && rowCvv2.getVisibility() == View.GONE) {
            formLayout.removeView(rowCvv2);
            formLayout.addView(rowCvv2);
            rowCvv2.setVisibility(View.VISIBLE);
            if (v == null) {
                v = rowCvv2;
            }
        }
        // The expiry row never sets v, so focus only moves to the name field or the CVV2 row.
        if ((flag & 0x2) != 0x0 && rowExpiry.getVisibility() == View.GONE) {
            formLayout.removeView(rowExpiry);
            formLayout.addView(rowExpiry);
            rowExpiry.setVisibility(View.VISIBLE);

        }
        if (v != null && focus) {
            v.requestFocus();
        }
    }

    void focusView(View v) {
        v.setFocusable(true);
        v.setFocusableInTouchMode(true);
        v.requestFocus();
    }

    /**
     * 显示可支付的银行栏位信息
     * 
     * @param bankItem
     *            银行配置项
     * @param flag
     *            1 显示在银行信息栏，2 显示在开户行栏
     */
    private void showBankLabel(CardItem bankItem, int flag) {
        if (flag == 1) {
            rowBankInfo.setVisibility(View.VISIBLE);
            String title = bankItem.cardType.equals("1") ? ResourceTables.StringRes.cardTypeLabel
                    : ResourceTables.StringRes.cardTypeLabelOther;
            tvBankTitle.setText(bankItem.bankName + "  " + title);
        } else if (flag == 2) {
            String title = bankItem.cardType.equals("1") ? ResourceTables.StringRes.cardTypeLabel
                    : ResourceTables.StringRes.cardTypeLabelOther;
            tvBankHint.setText(bankItem.bankName + "  " + title);
        }
    }

    /**
     * The BIN is the first 10 digits, or the whole number if it is shorter.
     */
    final String getCardNoHead() {
        String cardno = UiHelper.isBlank(cardInfo.cardNo) ? etCardNo.getText().toString().replace(" ", "")
                : cardInfo.cardNo;

        if (cardno.length() >= 10) {
            return cardno.substring(0, 10);
        }
        return cardno;
    }

    /** 查询后台数据 */
    private void queryCardInfo(String bankCode) {
        AsyncRequest request = new CardListLoader(this, activity, null, paySession, bankCode);
        if (request != null) {
            request.execute();
        }
    }

    /**
     * Reads flags by character position: 0 card number, 1 name, 3 mobile, 4 card help. Index 2 is
     * not read. A non-blank hint needs at least five characters.
     */
    void showHintIcons(String hint) {
        if (UiHelper.isBlank(hint)) {
            return;
        }
        Drawable hintDrawable = UiHelper.loadDrawableFromAssets(activity, "ll_help_hint");
        if (hint.charAt(0) == '1') {
            ivTipCardNo.setVisibility(View.VISIBLE);
            ivTipCardNo.setImageDrawable(hintDrawable);
        }
        // 是否显示姓名提示信息图标
        if (hint.charAt(1) == '1') {
            ivTipName.setVisibility(View.VISIBLE);
            ivTipName.setImageDrawable(hintDrawable);
        }
        if (hint.charAt(3) == '1') {
            ivTipMobile.setVisibility(View.VISIBLE);
            ivTipMobile.setImageDrawable(hintDrawable);
        }
        if (hint.charAt(4) == '1') {
            ivCardHelp.setVisibility(View.VISIBLE);
            ivCardHelp.setImageDrawable(hintDrawable);
            ivCardHelp.setOnClickListener(this);
        }
        tvIntro.setVisibility(View.VISIBLE);
    }

    /**
     * Looks up flags by bank code joined with card type. Flags shorter than seven characters count
     * as off. selectedBank must be set.
     */
    boolean hasHintFlag(int mask) {
        if (bankListInfo.hintFlags == null) {
            return false;
        }
        String flag = bankListInfo.hintFlags.get(selectedBank.bankCode + selectedBank.cardType);
        return flag != null && flag.length() >= 7 && flag.charAt(mask) == '1';
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public void onResume() {
        launchingActivity = false;
    }

    @Override
    public void onRestoreState(Bundle savedInstanceState) {
        // A preset card number is shown masked and cannot be edited.
        if (!UiHelper.isBlank(cardInfo.cardNo)) {
            etCardNo.setText(UiHelper.maskMiddle(cardInfo.cardNo));
            etCardNo.setOnKeyListener(null);
            etCardNo.setFocusable(false);
        }
    }

    @Override
    public void onStop() {
        // Dismisses open dialogs so none stays up after the page stops.
        UiHelper.dismissSafely(pickerDialog);
        if (bankDialog != null && bankDialog.isShowing()) {
            bankDialog.dismiss();
        }
        if (null != selectDialog && selectDialog.isShowing()) {
            selectDialog.dismiss();
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Marks the page as in the background like a page launch does. onResume clears the flag.
        launchingActivity = true;
    }

    /** 根据卡号重新查询开户行 */
    protected void onStart() {
        // Coming back re-queries the BIN. If an SMS was already sent, showing the selected bank
        // again resets the form rows. A countdown still running is ended, so the pay button can be
        // enabled again.
        String cardNo = UiHelper.isBlank(cardInfo.cardNo) ? etCardNo.getText().toString().replace(" ", "")
                : cardInfo.cardNo;
        if (cardNo.length() >= 10) {
            queryBankByCardNo(cardNo.substring(0, 10));
            if (smsState.equals("1") && selectedBank != null) {
                showBankCard(selectedBank, 1);
            }
        } else {
            lastCardNo = "";
            clearForm();
        }
        if (!countdown.isFinish()) {
            countdown.finish();
        }
    }

    /**
     * 构建支付请求参数模型
     * 
     * @return 支付请求参数模型
     */
    public PageConfig buildPayRequest() {
        PageConfig payRequest = new PageConfig();
        String cardNo = !UiHelper.isBlank(cardInfo.cardNo) ? cardInfo.cardNo : etCardNo.getText().toString()
                .replace(" ", "");
        String acctName = etAcctName.getText().toString().replace(" ", "");
        String idNo = etIdNo.getText().toString().replace(" ", "");
        String mobile = etMobile.getText().toString().replace(" ", "");
        String expiry = tvExpiry.getText().toString().replace(" ", "");
        String cvv2 = etCvv2.getText().toString().replace(" ", "");

        // /////////////////////// 确保补齐格式为YYMM ////////////////
        if (rowExpiry.getVisibility() == View.VISIBLE) {
            // Builds YYMM from the displayed expiry, which should begin with two month digits and
            // end with a four-digit year followed by one more character. The two characters before
            // the last one give YY, and the first two give MM. For example, month "05" and year
            // "2027" give "2705".
            payRequest.validDate = expiry.substring(expiry.length() - 3, expiry.length() - 1)
                    + expiry.substring(0, 2);
        } else {
            payRequest.validDate = "";
        }
        if (rowCvv2.getVisibility() == View.VISIBLE) {
            payRequest.cvv2 = cvv2;
        } else {
            payRequest.cvv2 = "";
        }
        if (rowAcctName.getVisibility() == View.VISIBLE) {
            // If the field still equals the masked prefill, the unmasked value is sent. Otherwise
            // the user's edited text is sent.
            if (UiHelper.maskFirstChar(acctNameRaw).equals(acctName)) {
                payRequest.acctName = acctNameRaw;
            } else {
                payRequest.acctName = acctName;
            }
        } else {
            if (cardInfo.cardMode.equals("1")) {
                payRequest.acctName = cardInfo.acctName;
            } else {
                payRequest.acctName = cardInfo.acctName;
            }
        }
        // selectedBank must be set before building the request.
        payRequest.bankName = selectedBank.bankName;
        payRequest.bankCode = selectedBank.bankCode;
        payRequest.cardType = selectedBank.cardType;
        payRequest.cardNo = cardNo;
        // Compared ignoring case, so a letter check character in either case still matches the
        // masked prefill.
        if (UiHelper.maskIdNumber(idNoRaw).equalsIgnoreCase(idNo)) {
            payRequest.idNo = idNoRaw;
        } else {
            payRequest.idNo = idNo;
        }
        payRequest.mobile = mobile;
        payRequest.channel = channel;
        return payRequest;
    }

    /**
     * 更新短信验证码确认按钮状态
     */
    final void updateSmsButton() {
        String sms = smsEdit.getText().toString().replace(" ", "");
        if (validateInputs() && !UiHelper.isBlank(sms)) {
            btnSendSms.setEnabled(true);
        } else {
            btnSendSms.setEnabled(false);
        }
    }

    /** 更新支付按钮状态 */
    final void updatePayButton() {
        String acctName = etAcctName.getText().toString().replace(" ", "");
        String idNo = etIdNo.getText().toString().replace(" ", "");
        String phone = etMobile.getText().toString().replace(" ", "");
        String cvv2 = etCvv2.getText().toString().replace(" ", "");
        // While the SMS countdown runs, which starts on each pay click, the pay button stays
        // disabled whatever the input.
        if (!countdown.isFinish()) {
            btnPay.setEnabled(false);
        } else if (rowAcctName.getVisibility() == View.VISIBLE && rowCvv2.getVisibility() == View.VISIBLE) {
            // Only blank checks happen here. Format checks run later in validateInputs.
            if (UiHelper.isBlank(acctName) || UiHelper.isBlank(idNo) || UiHelper.isBlank(phone)
                    || UiHelper.isBlank(cvv2)) {
                btnPay.setEnabled(false);
            } else {
                btnPay.setEnabled(true);
            }
        } else if (rowAcctName.getVisibility() == View.VISIBLE && rowCvv2.getVisibility() == View.GONE) {
            if (UiHelper.isBlank(acctName) || UiHelper.isBlank(idNo) || UiHelper.isBlank(phone)) {
                btnPay.setEnabled(false);
            } else {
                btnPay.setEnabled(true);
            }
        } else if (rowAcctName.getVisibility() == View.GONE && rowCvv2.getVisibility() == View.VISIBLE) {
            if (UiHelper.isBlank(idNo) || UiHelper.isBlank(phone) || UiHelper.isBlank(cvv2)) {
                btnPay.setEnabled(false);
            } else {
                btnPay.setEnabled(true);
            }
        } else if (rowAcctName.getVisibility() == View.GONE && rowCvv2.getVisibility() == View.GONE) {
            if (UiHelper.isBlank(idNo) || UiHelper.isBlank(phone)) {
                btnPay.setEnabled(false);
            } else {
                btnPay.setEnabled(true);
            }
        }
    }

    public void showDatePicker() {
        String date = tvExpiry.getText().toString().trim();
        // Uses the same layout as buildPayRequest: the four characters before the last one are the
        // year, and the first two are the month. Any other text throws NumberFormatException.
        int df = Integer.parseInt(date.substring(date.length() - 5, date.length() - 1));
        int ds = Integer.parseInt(date.substring(0, 2));

        // Opens only one date dialog at a time.
        if (popupDialog == null || !popupDialog.isShowing()) {
            popupDialog = DateDialog.show(activity, df, ds, new DatePickListener(this));
        }
    }

    /**
     * Checks run in a fixed order and the first failure decides the toast. A blank CVV2 fails
     * without a toast. Hidden name and CVV2 fields are cleared as a side effect. Because
     * updateSmsButton calls this method, it can also show these toasts.
     */
    private boolean validateInputs() {
        int cardNoLen = etCardNo.getText().toString().replace(" ", "").length();
        String acctName = UiHelper.maskFirstChar(acctNameRaw).equals(
                etAcctName.getText().toString().replace(" ", "")) ? acctNameRaw : etAcctName.getText()
                .toString().replace(" ", "");
        String idNo = UiHelper.maskIdNumber(idNoRaw)
                .equalsIgnoreCase(etIdNo.getText().toString().replace(" ", "")) ? idNoRaw : etIdNo
                .getText().toString().replace(" ", "");
        String mobile = etMobile.getText().toString().replace(" ", "");
        String cvv2 = etCvv2.getText().toString().replace(" ", "");
        if (rowAcctName.getVisibility() == View.VISIBLE) {
            if (!Validator.isChineseName(acctName)) {
                UiHelper.showToast(activity, ResourceTables.StringRes.invalidAcctName, Toast.LENGTH_SHORT);
                return false;
            }
        } else {
            etAcctName.setText("");
        }
        if (rowCvv2.getVisibility() == View.VISIBLE) {
            if (UiHelper.isBlank(cvv2)) return false;
            if (cvv2.length() != 3) {
                UiHelper.showToast(activity, ResourceTables.StringRes.invalidCvv2, Toast.LENGTH_SHORT);
                return false;
            }
        } else {
            etCvv2.setText("");
        }
        // The card number must have 14 to 19 digits. It must also equal the bank's cardLength
        // unless the length check is skipped. A non-numeric cardLength throws
        // NumberFormatException.
        if (cardNoLen >= 14 && cardNoLen <= 19) {
            if (!lengthCheckSkipped
                    && !UiHelper.isBlank(cardLength)
                    && cardNoLen != Integer.valueOf(cardLength).intValue()) {
                UiHelper.showToast(activity, ResourceTables.StringRes.invalidCardNo, Toast.LENGTH_SHORT);
                return false;
            }
        } else {
            UiHelper.showToast(activity, ResourceTables.StringRes.invalidCardNo, Toast.LENGTH_SHORT);
            return false;
        }
        if (!StringUtils.isValidIdNo(idNo)) {
            UiHelper.showToast(activity, ResourceTables.StringRes.invalidIdNo, Toast.LENGTH_SHORT);
            return false;
        }
        if (!Validator.isPhoneNumber(mobile)) {
            UiHelper.showToast(activity, ResourceTables.StringRes.invalidMobile, Toast.LENGTH_SHORT);
            return false;
        }
        return true;
    }

    /** 将输入轨迹记录打包为JSON */
    private void buildRecordsJson() {
        // Produces {"records":[{"input":…,"fk_data":…},…]}. If inputRecords is null, the previous
        // recordsJson is left as it was.
        if (inputRecords != null) {
            JSONArray array = new JSONArray(inputRecords);
            recordsJson = new JSONObject();
            try {
                recordsJson.putOpt("records", array);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == tvPayIntro) {
            showBankPicker();
        } else if (v == btnPay) {
            if (validateInputs()) {
                // The countdown starts before the request, so the pay button is locked even if the
                // request fails.
                countdown.start();
                PageConfig pageConfig = buildPayRequest();
                smsEdit.updateSmsInfo(UiHelper.lastFourDigits(pageConfig.cardNo), paySession.getCardInfo().amount);
                buildRecordsJson();
                // The pay request sends an empty SMS code. The SMS confirm button sends the typed
                // code with the same token and smsState.
                new PayResultTask(this, activity, paySession, pageConfig, 0, recordsJson).execute(paySession.getBankConfig().token, "", "", smsState);
            }
        } else if (v == btnSendSms) {
            String smsCode = smsEdit.getText().toString().replace(" ", "");
            PageConfig pageConfig = buildPayRequest();
            new CardPayTask(this, activity, paySession, pageConfig, ResourceTables.StringRes.payingMessage, pageConfig).execute(paySession.getBankConfig().token, "", smsCode, smsState);
        } else if (v == tvBankHint || v == ivPayIntro) {
            List titles = bankListInfo.bankTitles;
            List bankids = bankListInfo.bankIds;
            CardPicker.show(activity, titles, bankids, selectedBank, new BankSelectListener(this));
        } else if (v == ivTipCardNo) {
            // Set before leaving the page. onResume clears it.
            launchingActivity = true;
            Intent intent = new Intent(activity, BaseActivity.class);
            intent.putExtra("activity_proxy", "PayIntro");
            intent.putExtra("EXTRA_SUPPORT_BANKITEM", selectedBank);
            startPage(intent);
        } else if (v == ivTipName || v == ivTipMobile) {// 身份证提示信息
            UiHelper.dismissSafely(pickerDialog);
            pickerDialog = MessageDialog.show(activity,
                    String.format(Locale.getDefault(), ResourceTables.StringRes.tipMessageFormat, bankListInfo.helpContact), null,
                    new ViewHideClickListener(this));
            pickerDialog.title(ResourceTables.StringRes.tipTitle);
        } else if (v == tvExpiry) {
            showDatePicker();
        } else if (v == tvBankSupport) {
            launchingActivity = true;
            Intent intent = new Intent(activity, BaseActivity.class);
            intent.putExtra("activity_proxy", "BankSupport");
            startPage(intent);
        } else if (v == tvIntro) {
            launchingActivity = true;
            Intent intent = new Intent(activity, BaseActivity.class);
            intent.putExtra("activity_proxy", "PayIntro");
            intent.putExtra("EXTRA_SUPPORT_BANKITEM", selectedBank);
            startPage(intent);
        } else if (v == ivCardHelp) {
            launchingActivity = true;
            Intent intent = new Intent(activity, BaseActivity.class);
            intent.putExtra("activity_proxy", "PayIntro");
            intent.putExtra("EXTRA_SUPPORT_BANKITEM", selectedBank);
            startPage(intent);
        } else if (v == rowHelp) {
            IdTypeDialog dialog = new IdTypeDialog();
            dialog.show(activity, new BankSelectedListener(this));
        } else if (v == ivCreditTime) {
            UiHelper.dismissSafely(pickerDialog);
            pickerDialog = MessageDialog.show(activity, String.format(Locale.getDefault(),
                    ResourceTables.StringRes.creditTimeMessage, bankListInfo.helpContact), null,
                    new ViewShowClickListener(this), UiHelper.loadDrawableFromAssets(activity, "ll_credit_time"));
            pickerDialog.title(ResourceTables.StringRes.creditTimeTitle);
        } else if (v == ivCreditCvv2) {
            UiHelper.dismissSafely(pickerDialog);
            pickerDialog = MessageDialog.show(activity,
                    String.format(Locale.getDefault(), ResourceTables.StringRes.creditCvv2Message, bankListInfo.helpContact),
                    null, new ViewToggleClickListener(this), UiHelper.loadDrawableFromAssets(activity, "ll_credit_cvv2"));
            pickerDialog.title(ResourceTables.StringRes.creditCvv2Title);
        }
    }


    /**
     * Gaining focus starts the timer and marks the next key as the first one. Losing focus saves
     * the trace under the field's name. Expiry and CVV2 are not registered with this listener, so
     * they produce no record.
     */
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            this.focusTracking = true;
            this.focusStartTime = System.currentTimeMillis();
            if (etCardNo == view) {
                cardNoFocused = true;
            }
        } else if (etCardNo == view) {
            cardNoFocused = false;
            saveInputRecord("cardno");
        } else if (etAcctName == view) {
            saveInputRecord("acctname");
        } else if (etIdNo == view) {
            saveInputRecord("idno");
        } else if (etMobile == view) {
            saveInputRecord("mobile");
        } else if (smsEdit == view) {
            saveInputRecord("authcode");
        }
    }
}
