/*
 * Runs the card payment screen for one order: it shows the order and chosen card from the
 * launching intent, asks for an SMS code, and submits the payment. Click handlers build request
 * objects and POST them through apiClient. onRequestSuccess picks the reply's handler by the same
 * path string that was posted. Text and checkbox listeners re-run updateConfirmButtonState, so the
 * confirm button is enabled only when the required inputs are filled. A static CountDownTimer with
 * its remaining seconds is shared by every instance, so the SMS resend countdown carries on when
 * the screen is opened again.
 */
package com.talsatec.personal.opt.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talsatec.personal.R;
import com.talsatec.personal.activity.ActivityBaseCompat;
import com.talsatec.personal.activity.stack.ActivityStackImpl;
import com.talsatec.personal.api.ContentType;
import com.talsatec.personal.api.HttpRequester;
import com.talsatec.personal.constant.Constants;
import com.talsatec.personal.crosslineshopping.activity.ActivityGoodDetail;
import com.talsatec.personal.model.ResPaymentProtocolObj;
import com.talsatec.personal.model.request.ReqObj;
import com.talsatec.personal.model.request.ReqOnlinePaymentObj;
import com.talsatec.personal.model.response.ResObj;
import com.talsatec.personal.model.response.ResPaymentLimitObj;
import com.talsatec.personal.model.response.ResRememberBankObj;
import com.talsatec.personal.opt.utils.BankCardSelectDialog;
import com.talsatec.personal.ui.ActivityBase;
import com.talsatec.personal.ui.ActivityDealDetail;
import com.talsatec.personal.ui.ActivityGoodList;
import com.talsatec.personal.ui.ActivityMyAccount;
import com.talsatec.personal.ui.ActivityOrder;
import com.talsatec.personal.ui.customeview.LoadImageView;
import com.talsatec.personal.util.LogUtils;
import com.talsatec.personal.util.MessageHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Acts as its own text watcher for three inputs, its own click listener for every button and tip
 * icon, and its own checkbox listener for the agreement box.
 */
public class ActivityBankCard extends ActivityBaseCompat implements TextWatcher, View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    @BindView(R.id.ll_creditCard) LinearLayout mCreditCard;
    @BindView(R.id.ll_payment) LinearLayout mPayment;
    @BindView(R.id.tv_orderNumber) TextView mOrderNumber;
    @BindView(R.id.tv_orderType) TextView mOrderType;
    @BindView(R.id.tv_orderPrice) TextView mOrderPrice;
    @BindView(R.id.tv_bankName) TextView mBankName;
    @BindView(R.id.tv_bankCardNumber) TextView mBankCardNumber;
    @BindView(R.id.tv_cardType) TextView mBankCardType;
    @BindView(R.id.civ_bankIcon) LoadImageView mBankIcon;
    @BindView(R.id.tv_paymentProtocol) TextView mPaymentProtocol;
    @BindView(R.id.cb_saveCardNumber) CheckBox mSaveCardNumber;
    @BindView(R.id.et_smsVerCode) EditText mSmsVerCode;
    @BindView(R.id.tv_getSmsVerCode) TextView mGetSmsVerCode;
    @BindView(R.id.et_cvv2) EditText mCvv2;
    @BindView(R.id.iv_cvv2Tips) LoadImageView mCvv2Tips;
    @BindView(R.id.et_expiryDate) EditText mExpiryDate;
    @BindView(R.id.iv_expiryDateTips) LoadImageView mExpiryDateTips;
    @BindView(R.id.cb_agreementPaymentProtocol) CheckBox mAgreementPaymentProtocol;
    @BindView(R.id.btn_confirmPayment) Button mConfirmPayment;
    @BindView(R.id.tv_paymentTips) TextView mPaymentTips;
    @BindView(R.id.iv_chooseBankCard) ImageView mChooseBankCard;

    /**
     * Holds the card details that outgoing requests read; they are set from the intent in initView
     * and replaced by refreshDate when another remembered card is picked.
     */
    private HttpRequester apiClient;
    private String cardNo,maskedCardNo,phoneNo,cvv2,expired;
    /**
     * Reference values compared against the intent's cardType extra to decide whether the credit
     * card inputs (cvv2 and expiry date) are shown.
     */
    private final int debitCardType = 0,creditCardType = 1;
    private int cardType;
    /**
     * A single dialog reused for the cvv2 tip, the expiry date tip and the payment limits; each
     * use rewrites its texts and image visibility before showing it.
     */
    private Dialog dialog;
    private LoadImageView dialogImage;
    private TextView dialogErrorText,dialogMessageText;
    /**
     * Static so the countdown and its last remaining second count outlive this activity instance
     * and can be resumed by the next one.
     */
    private static CountDownTimer countDownTimer;
    private static long remainSeconds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_card);
        ButterKnife.bind(this);
        toolbar().setBackgroundColor(getResources().getColor(R.color.toolbar_title_background));
        toolbar().setTitleColor(Color.BLACK);
        toolbar().setTitle("在线支付");
        toolbar().setNavigationDrawable(R.drawable.arrow_black);
        inflateMenu(R.menu.menu_fragment_payment_bank_card);
        // -1 matches neither card type, so the credit card section then keeps the visibility set
        // in the layout.
        cardType = getIntent().getIntExtra("cardType",-1);
        apiClient = new HttpRequester(this);
        initView();
        addListeners();
        // A timer left by an earlier instance is replaced by a new one that starts from the saved
        // remaining seconds and drives this instance's button.
        if (null != countDownTimer) {
            countDownTimer.cancel();
            startCountDown(remainSeconds);
        }

    }

    @Override
    public void onRequestSuccess(String taskTag, ResObj response, boolean showLoadingDialog) {
        super.onRequestSuccess(taskTag, response, showLoadingDialog);
        // Only replies with code 0 are handled here; anything else is left to the base class.
        if (response.getCode() == 0) {
            switch (taskTag) {
                case "v1.0/onlinePay/getPayLimitByPayType":
                    dissmissLoadingDialog();
                    if (response.getData() instanceof ResPaymentLimitObj) {
                        ResPaymentLimitObj paymentLimitObj = (ResPaymentLimitObj)response.getData();
                        String bankOneLimit = paymentLimitObj.getBankOneLimit();
                        String bankDayLimit = paymentLimitObj.getBankDayLimit();
                        String bankMonthLimit = paymentLimitObj.getBankMonthLimit();
                        // A limit the server leaves null is shown as "无", one line per limit,
                        // followed by a fixed note.
                        String fullLimit = "每笔限额: " + (bankOneLimit == null ? "无" : bankOneLimit)
                                + "\r\n" + "每日限额: " + (bankDayLimit == null ? "无" : bankDayLimit)
                                + "\r\n" + "每月限额: " + (bankMonthLimit == null ? "无" : bankMonthLimit)
                                + "\r\n" + "具体限额以银行卡限额为准";
                        dialogErrorText.setText(R.string.payment_tips);
                        dialogErrorText.setTextColor(getResources().getColor(R.color.red_text_color));
                        dialogImage.setVisibility(View.GONE);
                        dialogMessageText.setVisibility(View.VISIBLE);
                        dialogMessageText.setText(fullLimit);

                        // The shared dialog may already be open from a tip icon, so it is only
                        // shown when it is not already showing.
                        if (!dialog.isShowing()) { dialog.show(); }
                    }
                    break;

                case "v1.0/onlinePay/pushOrderAndGetPhoneCode":
                    // No loading dialog was opened for this request, so none is dismissed here.
                    MessageHelper.getInstance().showToast(this, "发送成功");
                    break;

                case "v1.0/onlinePay/submitPay":
                    dissmissLoadingDialog();
                    View dialogView = LayoutInflater.from(ActivityBankCard.this).inflate(R.layout.layout_dialog_payment_success, null);
                    TextView finishButton = (TextView) dialogView.findViewById(R.id.tv_finish);
                    // The success dialog cannot be cancelled, so the finish button is the only way
                    // to leave it.
                    final Dialog dialog1 = new Dialog(ActivityBankCard.this, R.style.Dialog_Fullscreen);
                    dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                    dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog1.getWindow().setContentView(dialogView);
                    dialog1.setCancelable(false);
                    if (!dialog1.isShowing()) {
                        dialog1.show();
                    }
                    finishButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (dialog1.isShowing()) {
                                dialog1.dismiss();
                                // Clears the earlier screens of the purchase flow and this screen,
                                // then opens the order page on its personal order list fragment.
                                ActivityBase.closeOtherOpenedActivity(ActivityStoreDetail.class); // 关闭之前界面的所有Activity
                                ActivityStackImpl.newInstance().pop(ActivityGoodDetail.class);
                                ActivityStackImpl.newInstance().pop(ActivityGoodList.class);
                                ActivityBase.closeOtherOpenedActivity(ActivityDealDetail.class);
                                ActivityBase.closeOtherOpenedActivity(ActivityOrder.class);
                                ActivityBase.closeOtherOpenedActivity(ActivityMyAccount.class);
                                ActivityStackImpl.newInstance().pop(ActivityBankCard.class);
                                ActivityStackImpl.newInstance().pop(ActivityAddBankCard.class);
                                Intent intent = new Intent(ActivityBankCard.this, ActivityOrder.class);
                                intent.putExtra("beingOpenedFragmentID", Constants.FRAGMENT_IDS.PERSON_ORDER_LIST);
                                startActivity(intent);
                            }
                        }
                    });
                    break;

                case "v1.0/onlinePay/getRememberBank":
                    dissmissLoadingDialog();
                    if (response.getData() instanceof List) {
                        List<ResRememberBankObj> bankCardList = (List<ResRememberBankObj>) response.getData();
                        // The list dialog gets the displayed order number along with the
                        // remembered cards.
                        BankCardSelectDialog dialog2 = new BankCardSelectDialog(ActivityBankCard.this, bankCardList,mOrderNumber.getText().toString());
                        if (!dialog2.isShowing()) { dialog2.show(); }
                    }
                    break;

                case "v1.0/onlinePay/getPayAgreement":
                    if (response.getData() instanceof ResPaymentProtocolObj) {
                        ResPaymentProtocolObj protocolObj = (ResPaymentProtocolObj)response.getData();
                        // The agreement URL goes through a static field of the protocol screen, so
                        // it must be set before that screen is started.
                        ActivityPaymentProtocol.url = protocolObj.getUrl();
                        Intent intent = new Intent(ActivityBankCard.this, ActivityPaymentProtocol.class);
                        startActivity(intent);
                    }
                    break;
            }
        }
    }

    @Override
    public void onRequestError(String taskTag, int errorCode, String errorMsg) {
        super.onRequestError(taskTag,errorCode,errorMsg);
    }

    private void initView() {
        // Debit cards hide the cvv2 and expiry inputs; credit cards show them.
        if (cardType == debitCardType) {
            mCreditCard.setVisibility(View.GONE);
        } else if (cardType == creditCardType) {
            mCreditCard.setVisibility(View.VISIBLE);
        }

        if (getIntent() != null) {
            // A bindCode of 1 means a card is being bound, so the option to remember the card is
            // hidden.
            if (getIntent().getIntExtra("bindCode",-1) == 1) {
                mSaveCardNumber.setVisibility(View.GONE); // 绑卡情况, 不提供记住银行卡的功能
            }
            mOrderPrice.setText(getIntent().getStringExtra("price"));
            mOrderNumber.setText(getIntent().getStringExtra("orderId"));
            if (getIntent().getIntExtra("orderType", -1) == 0) {
                mOrderType.setText("个人消费");
            }
            ImageLoader.getInstance().displayImage(getIntent().getStringExtra("bankImageUrl") + "@100h_100w_0e", mBankIcon);
            mBankName.setText(getIntent().getStringExtra("bankName"));
            cardNo = getIntent().getStringExtra("cardNo");
            phoneNo = getIntent().getStringExtra("phoneNo");
            // Replaces each digit that has four digits before it and four after it, so only the
            // first and last four stay visible; for example 6222021234567890 becomes
            // 6222********7890, while a number of eight digits or fewer is left as it is.
            maskedCardNo = cardNo.replaceAll("(?<=\\d{4})\\d(?=\\d{4})", "*");
            mBankCardNumber.setText(maskedCardNo);
            mBankCardType.setText(getIntent().getStringExtra("bankCardType"));
            // Kept as fallbacks for requests made while the credit card inputs are hidden.
            cvv2 = getIntent().getStringExtra("cvv2");
            expired = getIntent().getStringExtra("expired");
        }
        mChooseBankCard.setOnClickListener(this);
        mGetSmsVerCode.setOnClickListener(this);
        mPaymentProtocol.setOnClickListener(this);
        mAgreementPaymentProtocol.setOnClickListener(this);
        mSaveCardNumber.setOnClickListener(this);
        mPaymentTips.setOnClickListener(this);
        // Starts disabled until updateConfirmButtonState sees that the required inputs are filled.
        mConfirmPayment.setEnabled(false);
        mConfirmPayment.setOnClickListener(this);
        findViewById(R.id.op_bank_card).setOnClickListener(this);
        mCvv2Tips.setOnClickListener(this);
        mExpiryDateTips.setOnClickListener(this);

        // Dialog
        View v = LayoutInflater.from(this).inflate(R.layout.layout_payment_dialog, null);
        dialogErrorText = (TextView)v.findViewById(R.id.tv_dialogErrorInfo);
        Button okButton = (Button)v.findViewById(R.id.btn_OK);
        dialogMessageText = (TextView)v.findViewById(R.id.tv_dialogMessage);
        dialogImage = (LoadImageView)v.findViewById(R.id.liv_creditCardInfo);
        okButton.setOnClickListener(this);
        // The tip dialog is built only once and reuses the views looked up above.
        if (null == dialog) {
            dialog = new Dialog(this);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setContentView(v);
            dialog.setCancelable(false);
        }
    }

    private void addListeners() {
        // One watcher serves all three inputs; onTextChanged checks focus to act only on the
        // expiry date field.
        mSmsVerCode.addTextChangedListener(this);
        mCvv2.addTextChangedListener(this);
        mExpiryDate.addTextChangedListener(this);
        // Ticking or unticking the agreement box re-checks the confirm button.
        mAgreementPaymentProtocol.setOnCheckedChangeListener(this);
    }


    private void startCountDown(Long second) {
        // Counts down from the given number of seconds in steps of one second, showing the seconds
        // left on the SMS button and storing them in the static remainSeconds so another instance
        // can resume.
        countDownTimer = new CountDownTimer(second*1000, 1000) {
            @Override
            public void onTick(long fireSeconds) {
                mGetSmsVerCode.setText("剩余" + fireSeconds/1000 + "秒");
                mGetSmsVerCode.setEnabled(false);
                remainSeconds = fireSeconds/1000;
                LogUtils.logDebug("timeRemain",remainSeconds + "");
                if (fireSeconds <= 0) {
                    remainSeconds = 60;
                }
            }

            @Override
            public void onFinish() {
                // When the count ends, the button is restored so a new code can be requested.
                mGetSmsVerCode.setText("获取");
                mGetSmsVerCode.setEnabled(true);
            }
        }.start();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            // Asks the server for the user's remembered cards for this payment type; the reply
            // opens the card selection dialog.
            case R.id.iv_chooseBankCard: // 选择其他银行卡
                showLoadingDialog();
                ReqOnlinePaymentObj getRememberBankObj = new ReqOnlinePaymentObj();
                getRememberBankObj.setPayTypeId(getIntent().getStringExtra("payTypeId"));
                apiClient.POST("v1.0/onlinePay/getRememberBank", getRememberBankObj);
                break;
            case R.id.tv_getSmsVerCode: // 获取短信验证码
                // The button is disabled and the 60 second countdown starts before the request is
                // sent, so it cannot be pressed again while the code is on its way.
                mGetSmsVerCode.setEnabled(false);
                startCountDown((long) 60);
                ReqOnlinePaymentObj reqOnlinePaymentObj = new ReqOnlinePaymentObj();
                reqOnlinePaymentObj.setContentType(ContentType.JSON);
                reqOnlinePaymentObj.setPayTypeId(getIntent().getStringExtra("payTypeId"));
                reqOnlinePaymentObj.setOrderId(getIntent().getStringExtra("orderId"));
                reqOnlinePaymentObj.setOrderType(getIntent().getIntExtra("orderType",0) + "");
                reqOnlinePaymentObj.setCardNo(cardNo);
                // The card type code sent is taken from the displayed label: "储蓄卡" sends "0" and
                // "信用卡" sends "1"; any other label sends no type.
                if (mBankCardType.getText().toString().equals("储蓄卡")) {
                    reqOnlinePaymentObj.setCardType("0");
                } else if (mBankCardType.getText().toString().equals("信用卡")) {
                    reqOnlinePaymentObj.setCardType("1");
                    // For a credit card, typed values are used when the inputs are visible;
                    // otherwise the values from the intent or from refreshDate are sent.
                    if (mCreditCard.getVisibility() == View.VISIBLE) {
                        reqOnlinePaymentObj.setCvv2(mCvv2.getText().toString());
                        reqOnlinePaymentObj.setExpired(mExpiryDate.getText().toString());
                    } else {
                        reqOnlinePaymentObj.setCvv2(cvv2);
                        reqOnlinePaymentObj.setExpired(expired);
                    }
                }
                reqOnlinePaymentObj.setCerdNo(getIntent().getStringExtra("cerdNo"));
                reqOnlinePaymentObj.setPhoneNo(phoneNo);
                reqOnlinePaymentObj.setUserName(getIntent().getStringExtra("userName"));
                reqOnlinePaymentObj.setBankId(getIntent().getStringExtra("bankId"));
                apiClient.POST("v1.0/onlinePay/pushOrderAndGetPhoneCode", reqOnlinePaymentObj);
                break;
            case R.id.tv_paymentProtocol: // 支付协议
                ReqObj reqObj = new ReqObj();
                apiClient.POST("v1.0/onlinePay/getPayAgreement", reqObj);
                break;
            case R.id.btn_confirmPayment: // 确认提交支付
                // Builds the final payment request from the displayed order number, the current
                // card fields, the typed SMS code and the remember choice.
                ReqOnlinePaymentObj submitPayReq = new ReqOnlinePaymentObj();
                submitPayReq.setContentType(ContentType.JSON);
                submitPayReq.setPayTypeId(getIntent().getStringExtra("payTypeId"));
                submitPayReq.setOrderId(mOrderNumber.getText().toString());
                submitPayReq.setOrderType(getIntent().getIntExtra("orderType",0) + "");
                submitPayReq.setCardNo(cardNo);
                if (mBankCardType.getText().toString().equals("储蓄卡")) {
                    submitPayReq.setCardType("0");
                } else if (mBankCardType.getText().toString().equals("信用卡")) {
                    submitPayReq.setCardType("1");
                }
                submitPayReq.setCerdNo(getIntent().getStringExtra("cerdNo"));
                submitPayReq.setPhoneNo(phoneNo);
                submitPayReq.setPhoneCode(mSmsVerCode.getText().toString());
                submitPayReq.setUserName(getIntent().getStringExtra("userName"));
                // "1" asks the server to remember this card and "0" does not; when the checkbox is
                // hidden it stays unticked unless the layout sets it.
                if (mSaveCardNumber.isChecked()) {
                    submitPayReq.setRemember("1");
                } else {
                    submitPayReq.setRemember("0");
                }
                // Unlike the SMS request, cvv2 and expiry are set here whatever the card type;
                // hidden inputs fall back to the stored values.
                if (mCreditCard.getVisibility() == View.VISIBLE) {
                    submitPayReq.setCvv2(mCvv2.getText().toString());
                    submitPayReq.setExpired(mExpiryDate.getText().toString());
                } else {
                    submitPayReq.setCvv2(cvv2);
                    submitPayReq.setExpired(expired);
                }
                apiClient.POST("v1.0/onlinePay/submitPay", submitPayReq);
                showLoadingDialog();
                break;
            case R.id.tv_paymentTips: // 支付须知
                // Asks for the payment limits of this payment type, bank and card type; the reply
                // fills the shared dialog.
                ReqOnlinePaymentObj getPayLimitObj = new ReqOnlinePaymentObj();
                getPayLimitObj.setPayTypeId(getIntent().getStringExtra("payTypeId"));
                getPayLimitObj.setBankId(getIntent().getStringExtra("bankId"));
                if (mBankCardType.getText().toString().equals("储蓄卡")) {
                    getPayLimitObj.setCartType("0");
                } else if (mBankCardType.getText().toString().equals("信用卡")) {
                    getPayLimitObj.setCartType("1");
                }
                apiClient.POST("v1.0/onlinePay/getPayLimitByPayType", getPayLimitObj);
                showLoadingDialog();
                break;
            case R.id.iv_cvv2Tips:
                // Reuses the shared dialog to show the cvv2 help text and picture.
                dialogErrorText.setText(R.string.dialog_cvv2_tips);
                dialogImage.setVisibility(View.VISIBLE);
                dialogMessageText.setVisibility(View.VISIBLE);
                dialogImage.setImageResource(R.drawable.dialog_cvv2);
                dialogMessageText.setText(R.string.dialog_cvv2_message);
                if (!dialog.isShowing()) { dialog.show(); }
                break;
            case R.id.iv_expiryDateTips:
                // Same shared dialog, set up for the expiry date help text and picture.
                dialogErrorText.setText(R.string.dialog_expiry_date_tips);
                dialogImage.setVisibility(View.VISIBLE);
                dialogMessageText.setVisibility(View.VISIBLE);
                dialogImage.setImageResource(R.drawable.dialog_ex_date);
                dialogMessageText.setText(R.string.dialog_expiry_date_message);
                if (!dialog.isShowing()) { dialog.show(); }
                break;
            case R.id.btn_OK:
                // The OK button belongs to the shared dialog and simply closes it.
                if (null != dialog) {
                    dialog.dismiss();
                }
                break;
            case R.id.op_bank_card:
                // Opens the screen that lists the supported banks by card type.
                Intent intent = new Intent(this, ActivityBankCardList.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) { //文字改变事件
        // When the field holding focus is the expiry date and a single typed character brings it
        // to two, a slash is added: typing "1" then "2" gives "12/". Deleting leaves count at 0,
        // so the slash is not added again.
        if (mExpiryDate.isFocused() && count == 1 && s.toString().length() == 2) {
            mExpiryDate.setText(s + "/");
            // setText moves the cursor to the start, so it is moved back to the end; setText also
            // runs this watcher again, but the text then has length 3, so nothing more is added.
            mExpiryDate.setSelection(mExpiryDate.getText().toString().length());
        }
    }

    @Override
    public void afterTextChanged(Editable s) { //文字改变之后事件
        // Runs after every change in any of the three watched inputs.
        updateConfirmButtonState();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {//文字改变之前事件
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) { //复选框事件
        updateConfirmButtonState();
    }

    /**
     * 更新确定按钮状态
     */
    private void updateConfirmButtonState() {
        // The button is first reset to disabled and grey, then enabled below only if every check
        // passes, so a field cleared by the user disables it again.
        mConfirmPayment.setEnabled(false);
        mConfirmPayment.setBackgroundResource(R.drawable.btn_normal_bg);
        if (mAgreementPaymentProtocol != null && mAgreementPaymentProtocol.isChecked()
                && mSmsVerCode != null && !TextUtils.isEmpty(mSmsVerCode.getText().toString())) {
            // Credit card inputs are required only while their section is visible; otherwise the
            // agreement box and the SMS code are enough.
            if (mCreditCard.getVisibility() == View.VISIBLE) {
                if (mCvv2 != null && !TextUtils.isEmpty(mCvv2.getText().toString())
                        && mExpiryDate != null && !TextUtils.isEmpty(mExpiryDate.getText().toString())) {
                    mConfirmPayment.setEnabled(true);
                    mConfirmPayment.setBackgroundResource(R.drawable.btn_red_selector);
                }
            } else {
                    mConfirmPayment.setEnabled(true);
                    mConfirmPayment.setBackgroundResource(R.drawable.btn_red_selector);
            }
        }
    }

    /**
     * Shows another remembered card and replaces the fields that later requests send, so the next
     * SMS or payment request uses this card.
     */
    public void refreshDate(ResRememberBankObj obj) {
        if (!TextUtils.isEmpty(obj.getBankImageUrl())) {
            ImageLoader.getInstance().displayImage(obj.getBankImageUrl() + "@100h_100w_0e", mBankIcon);
        } else {
            mBankIcon.setImageResource(R.drawable.bank_default_img);
        }
        mBankName.setText(obj.getBankName());
        // A card type other than 0 or 1 leaves the previous type label on screen.
        if (obj.getCardType() == 0) {
            mBankCardType.setText("储蓄卡");
        } else if (obj.getCardType() == 1) {
            mBankCardType.setText("信用卡");
        }
        phoneNo = obj.getPhoneNo();
        cvv2 = obj.getCvv2();
        expired = obj.getExpired();
        cardNo = obj.getCardNo();
        maskedCardNo = cardNo.replaceAll("(?<=\\d{4})\\d(?=\\d{4})", "*");
        mBankCardNumber.setText(maskedCardNo);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared remaining seconds and replaces the running timer with one of zero
        // length, so a later instance that finds the timer resumes from zero.
        if (null != countDownTimer) {
            remainSeconds = 0;
            countDownTimer.cancel();
            startCountDown(remainSeconds);
        }
    }
}
