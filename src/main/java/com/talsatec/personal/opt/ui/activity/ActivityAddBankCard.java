/*
 * Collects a bank card number and phone number for an order whose price, id, type, holder name and
 * ID number arrive in the launching Intent, then posts them with the order data to the online-pay
 * next-step endpoint. The Next button is enabled only while both inputs have text, re-checked by
 * updateNextStepState after every edit or card scan. The card number can also be filled from a
 * camera card-recognition screen, reached through the camera permission flow and read back in
 * onActivityResult. A successful reply is RSA-decrypted with a public key, parsed into
 * ResOnlinePaymentNextObj and forwarded with the order data to ActivityBankCard.
 */
package com.talsatec.personal.opt.ui.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.talsatec.personal.R;
import com.talsatec.personal.activity.ActivityBaseCompat;
import com.talsatec.personal.api.ContentType;
import com.talsatec.personal.api.HttpRequester;
import com.talsatec.personal.util.MessageHelper;
import com.talsatec.personal.util.StringUtils;
import com.talsatec.personal.model.request.ReqOnlinePaymentObj;
import com.talsatec.personal.model.response.ResObj;
import com.talsatec.personal.model.response.ResOnlinePaymentNextObj;
import com.talsatec.personal.model.response.ResRSAObj;
import com.talsatec.personal.opt.utils.RsaUtils;
import com.talsatec.personal.ui.customeview.LoadImageView;
import com.talsatec.personal.thirdparty.alipay.utils.Base64Codec;
import com.talsatec.personal.wigdet.ConfirmDialog2;

import exocr.bankcard.CardRecoActivity;
import exocr.bankcard.e;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class ActivityAddBankCard extends ActivityBaseCompat implements TextWatcher, View.OnClickListener {

    /**
     * Created once in onCreate and used only by the Next button to post the form.
     */
    private HttpRequester requestClient;

    @BindView(R.id.ll_addBankCard)
    LinearLayout mAddBankCard;
    @BindView(R.id.tv_orderPrice)
    TextView mOrderPrice;
    @BindView(R.id.tv_orderNumber)
    TextView mOrderNumber;
    @BindView(R.id.tv_orderType)
    TextView mOrderType;
    @BindView(R.id.tv_userName)
    TextView mUserName;
    @BindView(R.id.tv_userIDNumber)
    TextView mUserIDNumber;
    @BindView(R.id.et_userBankCardNumber)
    EditText mUserBankCardNumber;
    @BindView(R.id.et_userPhoneNumber)
    EditText mUserPhoneNumber;
    @BindView(R.id.btn_nextStep)
    Button mNextStep;
    @BindView(R.id.liv_scanBankCard)
    LoadImageView mScanBankCard;

    /**
     * Built once in initViews with a transparent, title-less window that cannot be cancelled, so
     * only the OK button in its layout closes it; errorInfoView is the message text inside it, set
     * before each show.
     */
    private Dialog errorDialog;
    private TextView errorInfoView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_online_payment);
        // Fills the @BindView fields; initViews and the watchers read them, so this must follow
        // setContentView and precede both calls below.
        ButterKnife.bind(this);

        toolbar().setBackgroundColor(getResources().getColor(R.color.toolbar_title_background));
        toolbar().setTitleColor(Color.BLACK);
        toolbar().setTitle("在线支付");
        toolbar().setNavigationDrawable(R.drawable.arrow_black);
        inflateMenu(R.menu.menu_fragment_payment_bank_card);


        requestClient = new HttpRequester(this);

        initViews();
        addTextWatchers();
    }


    @Override
    public void onRequestSuccess(String relativePath, ResObj resObj, boolean isFromCache) {
        super.onRequestSuccess(relativePath, resObj, isFromCache);
        // Only reply code 0 is handled here: the loading dialog is dismissed and the reply is
        // routed by its path; any other code does nothing further in this class.
        if (resObj.getCode() == 0) {
            dissmissLoadingDialog();
            Intent intent = null;
            switch (relativePath) {

                case "v1.0/onlinePay/toPayNextUI":

                    // The body is expected as a ResRSAObj whose res string is Base64 text of
                    // RSA-encrypted JSON; any other data type skips the navigation entirely.
                    if (resObj.getData() instanceof ResRSAObj) {
                        String dataBody = ((ResRSAObj) resObj.getData()).getRes();

                        //RSA decode
                        byte[] data = null;
                        try {
                            // Decodes both the body and the embedded public key from Base64 before
                            // decrypting; the resulting bytes become a string in the platform
                            // default charset.
                            data = RsaUtils.decryptByPublicKey(Base64Codec.decode(dataBody), Base64Codec.decode("MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCveTZ7eupSdnxNBtHAEYLvqSxCK6ys7j6210wXIfv1Dk/Z3WKwue0rg+AoknXTk3dzeNtX5rjeq43Cn101tzD/RIwXKpJKZ5GRh3Nm7Xc0ahdl03gQtd2vxx57Pb2bB/6VQQoPYIM0NLxs39bywjYDeRbzjgNIzggMNosx4FE3RwIDAQAB"));
                            dataBody = new String(data);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        ResOnlinePaymentNextObj onlinePaymentNextObj = JSON.parseObject(dataBody, ResOnlinePaymentNextObj.class);


                        String bankId = onlinePaymentNextObj.getBankId();
                        String bankName = onlinePaymentNextObj.getBankName();
                        int cardType = onlinePaymentNextObj.getCardType();


                        intent = new Intent(ActivityAddBankCard.this, ActivityBankCard.class);

                        // Card type 0 and 1 get the debit and credit card labels; any other value
                        // leaves bankCardType unset, while the raw number is still sent as
                        // cardType below.
                        if (cardType == 0) {
                            intent.putExtra("bankCardType", "储蓄卡");
                        } else if (cardType == 1) {
                            intent.putExtra("bankCardType", "信用卡");

                        }

                        // Price and order id are copied from the views, which initViews filled
                        // from the incoming Intent; getText yields a CharSequence, and that is
                        // what gets stored.
                        intent.putExtra("price", mOrderPrice.getText());
                        intent.putExtra("orderId", mOrderNumber.getText());
                        // Forwards the incoming order type, or -1 when the launching Intent had
                        // none.
                        intent.putExtra("orderType", getIntent().getIntExtra("orderType", -1));

                        intent.putExtra("payTypeId", onlinePaymentNextObj.getPayTypeId());
                        intent.putExtra("cardNo", onlinePaymentNextObj.getCardNo());
                        intent.putExtra("cerdNo", onlinePaymentNextObj.getCerdNo());
                        intent.putExtra("phoneNo", onlinePaymentNextObj.getPhoneNo());
                        intent.putExtra("cardType", onlinePaymentNextObj.getCardType());
                        intent.putExtra("userName", onlinePaymentNextObj.getUserName());

                        intent.putExtra("bankImageUrl", onlinePaymentNextObj.getBankImageUrl());
                        intent.putExtra("bankName", onlinePaymentNextObj.getBankName());
                        intent.putExtra("bankId", onlinePaymentNextObj.getBankId());
                        startActivity(intent);
                    }

                    break;
                default:
                    break;
            }
        }
    }


    @Override
    public void onRequestError(String relativePath, int code, String errorMsg) {
        super.onRequestError(relativePath, code, errorMsg);

    }

    private void initViews() {

        if (null != getIntent()) {

            mOrderPrice.setText(getIntent().getStringExtra("price"));
            mOrderNumber.setText(getIntent().getStringExtra("orderId"));


            // Only order type 0 sets a label; any other value leaves the view with its layout
            // text.
            if (getIntent().getIntExtra("orderType", -1) == 0) {
                mOrderType.setText("个人消费");
            }

            mUserName.setText(getIntent().getStringExtra("userName"));


            // 正则表达式替换身份证号码
            String userIdNmbStar = getIntent().getStringExtra("cerdNo").replaceAll("(?<=\\d{4})\\d(?=\\d{4})", "*");

            // Each digit with four digits directly before and four directly after it in the
            // original string becomes an asterisk, so 123456789012 shows as 1234****9012; a string
            // of eight digits or fewer is left unchanged.
            mUserIDNumber.setText(userIdNmbStar);


        }

        // This row opens ActivityBankCardList and is looked up directly instead of through a bound
        // field.
        findViewById(R.id.op_bank_card).setOnClickListener(this);

        // Starts disabled; updateNextStepState enables it once both inputs hold text.
        mNextStep.setEnabled(false);
        mNextStep.setOnClickListener(this);

        mScanBankCard.setOnClickListener(this);

        /**
         * 初始化错误dialog
         */
        View v = LayoutInflater.from(this).inflate(R.layout.layout_payment_dialog, null);
        errorInfoView = (TextView) v.findViewById(R.id.tv_dialogErrorInfo);
        Button okBtn = (Button) v.findViewById(R.id.btn_OK);
        // The OK button shares this activity's onClick, where it dismisses errorDialog.
        okBtn.setOnClickListener(this);

        if (errorDialog == null) {
            errorDialog = new Dialog(this);
            errorDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            errorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            errorDialog.getWindow().setContentView(v);
            errorDialog.setCancelable(false);
        }
    }

    private void addTextWatchers() {
        mUserBankCardNumber.addTextChangedListener(this);
        mUserPhoneNumber.addTextChangedListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_OK:
                if (null != errorDialog) {
                    errorDialog.dismiss();
                }
                break;

            case R.id.liv_scanBankCard:
                CameraPermissionHelper.requestCameraPermission(this);

                break;

            case R.id.btn_nextStep:


                String phoneNumber = mUserPhoneNumber.getText().toString();
                String bankCardNmb = mUserBankCardNumber.getText().toString();


                // The phone-format message is set up front because the phone number is the only
                // input checked before sending.
                errorInfoView.setText(R.string.dialog_title_phone_number_form_error);

                //电话号码校验
                if (!StringUtils.isValidatePhoneNumber(phoneNumber)) {

                    // Repeated taps while the dialog is open must not show it a second time.
                    if (!errorDialog.isShowing()) {
                        errorDialog.show();
                    }

                    return;
                }

                // The request carries the order id and holder name as displayed, the unmasked ID
                // number straight from the Intent because the view holds only the masked form, and
                // the two typed values, encoded as JSON.
                ReqOnlinePaymentObj reqOnlinePaymentObj = new ReqOnlinePaymentObj();
                reqOnlinePaymentObj.setContentType(ContentType.JSON);

                reqOnlinePaymentObj.setOrderId(mOrderNumber.getText().toString());
                reqOnlinePaymentObj.setUserName(mUserName.getText().toString());

                //展示的id为正则处理后的id
                reqOnlinePaymentObj.setCerdNo(getIntent().getStringExtra("cerdNo"));

                reqOnlinePaymentObj.setPhoneNo(phoneNumber);
                reqOnlinePaymentObj.setCardNo(bankCardNmb);

                //联网获取数据：获取“下一步”界面数据
                requestClient.POST("v1.0/onlinePay/toPayNextUI", reqOnlinePaymentObj);

                // In this class the loading dialog is dismissed only in onRequestSuccess, when the
                // reply code is 0.
                showLoadingDialog();


                break;
            case R.id.op_bank_card:

                Intent intent = new Intent(this, ActivityBankCardList.class);
                startActivity(intent);

                break;


            default:

                break;
        }
    }


    /**
     * 消息内容通过校验时，下一步变为可提交
     */
    private void updateNextStepState() {
        // Resets to the disabled look first so each call recomputes the state from scratch; both
        // inputs must be non-empty, with no format check here, to enable the button with the red
        // background.
        mNextStep.setEnabled(false);
        mNextStep.setBackgroundResource(R.drawable.btn_normal_bg);

        if (null != mUserBankCardNumber && !TextUtils.isEmpty(mUserBankCardNumber.getText().toString())) {

            if (null != mUserPhoneNumber && !TextUtils.isEmpty(mUserPhoneNumber.getText().toString())) {
                mNextStep.setEnabled(true);
                mNextStep.setBackgroundResource(R.drawable.btn_red_selector);
            }
        }
    }


    @NeedsPermission(Manifest.permission.CAMERA)
    public void getScanCardCameraPermission() {
        e.a = false;
        Intent in = new Intent(this, CardRecoActivity.class);

        startActivityForResult(in, 101);
    }

    /**
     * Shown when a rationale is due; only the positive button resumes the request, other buttons
     * call neither proceed nor cancel.
     */
    @OnShowRationale(Manifest.permission.CAMERA)
    public void showRationaleForCamera(final PermissionRequest request) {
        ConfirmDialog2.newInstance(this).showConfirmDialog(getString(R.string.setting),
                getString(R.string.cancel), getString(R.string.alert_camera_permission),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case Dialog.BUTTON_POSITIVE:
                                request.proceed();
                                break;
                        }
                    }
                });
    }

    /**
     * Runs when camera access is refused; the card number can still be typed by hand.
     */
    @OnPermissionDenied(Manifest.permission.CAMERA)
    public void onCameraDenied() {
        MessageHelper.getInstance().showDialog(this, getString(R.string.denied_camera_permission));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the outcome to the same helper the scan button calls, so it can finish the camera
        // request started there.
        CameraPermissionHelper.handleCameraPermissionResult(this, requestCode, grantResults);
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

        // Any edit to either watched input re-evaluates the Next button.
        updateNextStepState();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Accepts only request code 101 from getScanCardCameraPermission together with result code
        // 150; any other result, including a cancel, changes nothing.
        if (requestCode == 101 && resultCode == 150) {
            Bundle bundle = data.getExtras();

            if (null != bundle) {

                // The recognition result is read from the extras under this key; a missing bundle
                // or result leaves the input untouched.
                e result = bundle.getParcelable("exocr.bankcard.recoResult");


                if (result != null) {

                    String tt = result.l;

                    // 去掉识别结果中的空格
                    String[] strings = tt.split(" ");

                    // Splitting on single spaces and joining the pieces removes every space, so
                    // "1234 5678 9012" becomes "123456789012".
                    StringBuilder bankCardNum = new StringBuilder();

                    for (String ss : strings) {
                        bankCardNum.append(ss);
                    }

                    // The joined text is written back into the result before it fills the card
                    // number input.
                    result.l = bankCardNum.toString();

                    mUserBankCardNumber.setText(result.l);

                    updateNextStepState();
                }
            }
        }
    }

}
