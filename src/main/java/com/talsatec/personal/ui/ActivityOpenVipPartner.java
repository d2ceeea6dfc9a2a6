package com.talsatec.personal.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.talsatec.personal.R;
import com.talsatec.personal.activity.ActivityBaseCompat;
import com.talsatec.personal.api.HttpRequester;
import com.talsatec.personal.model.FeeMode;
import com.talsatec.personal.model.LoginUser;
import com.talsatec.personal.model.PayModeType;
import com.talsatec.personal.model.request.ReqOrderObj;
import com.talsatec.personal.model.request.ReqPaymentObj;
import com.talsatec.personal.model.request.ReqSubmitFeeOrderObj;
import com.talsatec.personal.model.response.ResGetOpenVipPartnerObj;
import com.talsatec.personal.model.response.ResObj;
import com.talsatec.personal.model.response.ResOrderInfoObj;
import com.talsatec.personal.thirdparty.alipay.AlipayHelper;
import com.talsatec.personal.thirdparty.wechat.WechatPay;
import com.talsatec.personal.thirdparty.wechat.utils.WechatGlobals;
import com.talsatec.personal.thirdparty.wechat.utils.WechatParam;
import com.talsatec.personal.util.LoginUtils;
import com.talsatec.personal.util.MessageHelper;
import com.talsatec.personal.util.NetworkUtil;
import com.talsatec.personal.util.StringUtils;

import java.util.List;

/**
 * 开通或续费VIP(open_type 0)/合伙人(open_type 1)。
 * 取收费方式和支付方式 -> 提交开通订单 -> 钱包、支付宝或微信支付。
 * 钱包或支付宝支付成功后在这里查询支付状态并更新登录用户; 微信支付的结果由WXPayEntryActivity处理
 * (payStatus 3, errorCode为open_type), 它更新登录用户后关闭本界面。
 */
public class ActivityOpenVipPartner extends ActivityBaseCompat {

    /**
     * 与WechatGlobals.payStatus约定: 3为开通VIP/合伙人
     */
    private static final int WECHAT_PAY_STATUS_OPEN = 3;

    private int openType;
    private HttpRequester requester;

    private TextView feeTitleView;
    private RadioGroup feeModeGroup;
    private TextView feeTipView;
    private RadioGroup payTypeGroup;
    private Button openButton;

    private List<FeeMode> feeModes;
    private List<PayModeType> payTypes;
    private long orderId;
    private int payType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_vip_partner);
        openType = getIntent().getIntExtra("open_type", 0);
        setTitle(openType == 1 ? "开通合伙人" : "开通VIP");

        feeTitleView = (TextView) findViewById(R.id.feeTitleView);
        feeModeGroup = (RadioGroup) findViewById(R.id.feeModeGroup);
        feeTipView = (TextView) findViewById(R.id.feeTipView);
        payTypeGroup = (RadioGroup) findViewById(R.id.payTypeGroup);
        openButton = (Button) findViewById(R.id.openButton);

        feeModeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // RadioButton的id即列表下标
                if (feeModes != null && checkedId >= 0 && checkedId < feeModes.size()) {
                    feeTipView.setText(feeModes.get(checkedId).getTipString());
                }
            }
        });
        openButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitFeeOrder();
            }
        });
        openButton.setEnabled(false);

        requester = new HttpRequester(this);
        showLoadingDialog();
        requester.GET(openType == 1 ? "v1.0/serviceFee/toPartnerFee" : "v1.0/serviceFee/toVipFee", true);
    }

    @Override
    protected void onDestroy() {
        requester.finish();
        super.onDestroy();
    }

    private void showFeeInfo(ResGetOpenVipPartnerObj info) {
        feeTitleView.setText(info.getFeeTitle());
        feeModes = info.getFeeModeList();
        payTypes = info.getPayTypeList();

        feeModeGroup.removeAllViews();
        if (feeModes != null) {
            for (int i = 0; i < feeModes.size(); i++) {
                FeeMode mode = feeModes.get(i);
                RadioButton button = new RadioButton(this);
                button.setId(i);
                if (!TextUtils.isEmpty(mode.getHtmlString())) {
                    button.setText(Html.fromHtml(mode.getHtmlString()));
                } else {
                    button.setText(mode.getTitle() + "  " + mode.getPriceString());
                }
                feeModeGroup.addView(button);
            }
            if (feeModes.size() > 0) {
                feeModeGroup.check(0);
            }
        }

        payTypeGroup.removeAllViews();
        if (payTypes != null) {
            for (int i = 0; i < payTypes.size(); i++) {
                RadioButton button = new RadioButton(this);
                button.setId(i);
                button.setText(payTypes.get(i).getCaption());
                payTypeGroup.addView(button);
            }
            if (payTypes.size() > 0) {
                payTypeGroup.check(0);
            }
        }
        openButton.setEnabled(feeModeGroup.getCheckedRadioButtonId() >= 0 && payTypeGroup.getCheckedRadioButtonId() >= 0);
    }

    /**
     * 按选中的收费方式和支付方式提交开通订单
     */
    private void submitFeeOrder() {
        int feeIndex = feeModeGroup.getCheckedRadioButtonId();
        int payIndex = payTypeGroup.getCheckedRadioButtonId();
        if (feeModes == null || payTypes == null || feeIndex < 0 || payIndex < 0) {
            return;
        }
        payType = payTypes.get(payIndex).getPayType();
        // 微信支付需要已安装微信客户端
        if (payType == 2 && !NetworkUtil.isPkgInstalled(this, "com.tencent.mm")) {
            MessageHelper.getInstance().showDialog(this, getString(R.string.alert_install_wechat));
            return;
        }
        ReqSubmitFeeOrderObj req = new ReqSubmitFeeOrderObj();
        req.setOpenType(openType);
        req.setFeeKey(feeModes.get(feeIndex).getKey());
        req.setPayType(payType);
        showLoadingDialog("订单提交中");
        requester.POST("v1.0/serviceFee/submitFeeOrder", req);
    }

    /**
     * payType: 0 钱包, 1 支付宝, 2 微信
     */
    private void payOrder() {
        switch (payType) {
            case 0:
                askPayPassword();
                break;
            case 1:
                showLoadingDialog("订单支付中");
                requester.POST("v1.0/aliPay/pushOrder", new ReqOrderObj(orderId + ""));
                break;
            case 2:
                showLoadingDialog("订单支付中");
                requester.POST("v1.0/wxPay/pushOrder", new ReqOrderObj(orderId + ""));
                break;
            default:
                MessageHelper.getInstance().showToast(this, "支付状态异常, 请重试");
                break;
        }
    }

    /**
     * 钱包支付: 输入支付密码, 以SHA-256发送
     */
    private void askPayPassword() {
        final EditText passwordView = new EditText(this);
        passwordView.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        new AlertDialog.Builder(this)
                .setTitle(R.string.input_pay_password)
                .setView(passwordView)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showLoadingDialog("订单支付中");
                        requester.POST("v1.0/wallet/payByWalletPaymentPlat", new ReqPaymentObj(orderId + "",
                                StringUtils.encodeToSHA256(passwordView.getText().toString()), "" + payType));
                    }
                })
                .show();
    }

    private void startWechatPay(WechatParam param) {
        if (param == null || TextUtils.isEmpty(param.getPrepayId())) {
            MessageHelper.getInstance().showToast(this, R.string.pay_param_incomplete);
            return;
        }
        WechatGlobals.payStatus = WECHAT_PAY_STATUS_OPEN;
        WechatGlobals.errorCode = openType;
        WechatGlobals.lastRequestTime = orderId;
        new WechatPay(this, param).pay();
    }

    private void startAlipay(String payInfo) {
        AlipayHelper.pay(this, payInfo, new AlipayHelper.AlipayResultListener() {
            @Override
            public void onAlipayPayResultListener(final boolean successful, final String message) {
                // 支付宝在工作线程回调
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (successful) {
                            showLoadingDialog();
                            requester.GET("v1.0/payment/queryOrderPaymentStatus", true, orderId + "");
                        } else {
                            MessageHelper.getInstance().showToast(ActivityOpenVipPartner.this, message);
                        }
                    }
                });
            }
        });
    }

    /**
     * 支付完成: 与WXPayEntryActivity相同, 0表示已开通
     */
    private void onOpened() {
        LoginUser loginUser = LoginUtils.getCachedLoginUser();
        if (loginUser != null && loginUser.getUser() != null) {
            if (openType == 1) {
                loginUser.getUser().setIsPartner(0);
            } else {
                loginUser.getUser().setIsVip(0);
            }
            FragmentBase.loginUser = loginUser;
            FragmentBase.saveLoginUser();
        }
        MessageHelper.getInstance().showToast(this, R.string.order_payment_success);
        finish();
    }

    @Override
    public void onRequestSuccess(String url, ResObj resObj, boolean isJSONObj) {
        dissmissLoadingDialog();
        super.onRequestSuccess(url, resObj, isJSONObj);
        if (resObj.getCode() != 0) {
            return;
        }
        switch (url) {
            case "v1.0/serviceFee/toVipFee":
            case "v1.0/serviceFee/toPartnerFee":
                if (resObj.getData() instanceof ResGetOpenVipPartnerObj) {
                    showFeeInfo((ResGetOpenVipPartnerObj) resObj.getData());
                }
                break;
            case "v1.0/serviceFee/submitFeeOrder":
                if (resObj.getData() instanceof ResOrderInfoObj) {
                    orderId = ((ResOrderInfoObj) resObj.getData()).getOrderId();
                    payOrder();
                }
                break;
            case "v1.0/aliPay/pushOrder":
                if (resObj.getData() instanceof String) {
                    startAlipay((String) resObj.getData());
                }
                break;
            case "v1.0/wallet/payByWalletPaymentPlat":
                showLoadingDialog();
                requester.GET("v1.0/payment/queryOrderPaymentStatus", true, orderId + "");
                break;
            case "v1.0/wxPay/pushOrder":
                startWechatPay(resObj.getData() instanceof WechatParam ? (WechatParam) resObj.getData() : null);
                break;
            case "v1.0/payment/queryOrderPaymentStatus":
                onOpened();
                break;
        }
    }

    @Override
    public void onRequestError(String url, int code, String msg) {
        dissmissLoadingDialog();
        super.onRequestError(url, code, msg);
    }
}
