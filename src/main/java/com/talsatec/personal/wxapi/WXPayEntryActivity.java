/*
 * Receives WeChat Pay results, confirms a successful payment with the server, and then updates the
 * cached user or rearranges the open screens. The SDK delivers the result to onResp. errCode 0
 * triggers queryOrderPayStatus, whose reply arrives in onNetworkResponse as request 1018 and then
 * calls handlePayResult. Cancel (-2) shows a toast and closes. Any other code shows a dialog that
 * cannot be dismissed, and its button closes the activity. The flow reads shared state from
 * WechatGlobals: lastRequestTime, payStatus and errorCode.
 */
package com.talsatec.personal.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.talsatec.personal.R;
import com.talsatec.personal.api.result.HttpUtils;
import com.talsatec.personal.api.result.NetworkResponse2;
import com.talsatec.personal.activity.stack.ActivityStackImpl;
import com.talsatec.personal.constant.Constants;
import com.talsatec.personal.crosslineshopping.activity.ActivityGoodDetail;
import com.talsatec.personal.thirdparty.wechat.utils.WechatGlobals;
import com.talsatec.personal.util.LogUtils;
import com.talsatec.personal.util.LoginUtils;
import com.talsatec.personal.util.MessageHelper;
import com.talsatec.personal.model.LoginUser;
import com.talsatec.personal.opt.ui.activity.ActivityStoreDetail;
import com.talsatec.personal.ui.ActivityBase;
import com.talsatec.personal.ui.ActivityDealDetail;
import com.talsatec.personal.ui.ActivityGoodList;
import com.talsatec.personal.ui.ActivityMyAccount;
import com.talsatec.personal.ui.ActivityOpenVipPartner;
import com.talsatec.personal.ui.ActivityOrder;
import com.talsatec.personal.ui.FragmentBase;
import com.talsatec.personal.wigdet.ConfirmDialog3;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends ActivityBase implements IWXAPIEventHandler {

    private IWXAPI wxApi;

    private static final String TAG = WXPayEntryActivity.class.getSimpleName();

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wechat_pay_result);

        //微信接口初始化
        if(!TextUtils.isEmpty(WechatGlobals.appId)) {
            // Without an app id wxApi stays null, so neither this call nor onNewIntent delivers a
            // result.
            wxApi = WXAPIFactory.createWXAPI(this, WechatGlobals.appId);
            wxApi.handleIntent(getIntent(), this);
        }
    }

    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if(intent != null && wxApi != null) {
            // setIntent makes later getIntent calls see the newest payment result rather than the
            // intent that first launched the activity.
            setIntent(intent);
            wxApi.handleIntent(intent, this);
        }
    }


    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        LogUtils.d(TAG, "onPayFinish, errCode = " + baseResp.errCode);
        // Only payment responses are handled; other response types leave the activity open with no
        // feedback.
        if(baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // errCode 0 is success only on the WeChat side; the order status is still checked with
            // the server before any result is shown.
            if(baseResp.errCode == 0) {
                queryOrderPayStatus();
            }
            else if(baseResp.errCode == -2) { //用户取消支付
                MessageHelper.getInstance().showToast(this, R.string.wechat_cancel_operation);
                finish();
            }
            else{
                // The dialog shows the SDK's errStr. Because it cannot be cancelled, its button is
                // the only way this path reaches finish().
                ConfirmDialog3 confirmDialog = new ConfirmDialog3(this, baseResp.errStr,
                        "确定", new ConfirmDialog3.ButtonClickListener() {
                    @Override
                    public void onButtonClick() {
                        finish();
                    }
                });

                confirmDialog.setCancelable(false);
                confirmDialog.show();
            }
        }

    }

    @Override
    public void onNetworkResponse(int requestId, NetworkResponse2 response) {
        super.onNetworkResponse(requestId, response);
        // A nonzero code shows the message mapped to that code in Constants.messages, and the
        // activity is not finished on that path.
        if(response.getCode() == 0) {
            switch (requestId) {
                case 1018: //查询订单支付状态
                    MessageHelper.getInstance().showToast(context, R.string.order_payment_success);
                    handlePayResult();
                    break;
            }
        }
        else{
            MessageHelper.getInstance().showToast(context, Constants.messages.get(response.getCode()));
        }
        // Loading is dismissed on both branches, which pairs with showLoading in
        // queryOrderPayStatus.
        dismissLoading();
    }


    /**
     * 查询订单支付状态
     */
    private void queryOrderPayStatus() {
        // lastRequestTime is passed as the query argument. When it is 0, no request is sent and no
        // loading is shown, so the activity stays open after a successful payment.
        if(0 != WechatGlobals.lastRequestTime) {
            showLoading();
            HttpUtils.getHttpUtils().getOrderPayStatus(getClass().getSimpleName(), //tag
                    WechatGlobals.lastRequestTime, this);
        }
    }

    /**
     * 处理支付结果
     */
    private void handlePayResult() {
        // When payStatus is 3, errorCode selects the flag to update: 0 for VIP and 1 for partner,
        // per the case comments. Any other value leaves the user unchanged, but the user is still
        // saved and the screen is still popped.
        if(WechatGlobals.payStatus == 3) {

            LoginUser loginUser = LoginUtils.getCachedLoginUser();
            if (loginUser == null || loginUser.getUser() == null) {
                // Returning here skips finish(), so the activity stays open.
                return;
            }

            switch (WechatGlobals.errorCode) {
                case 0: //开通VIP
                    loginUser.getUser().setIsVip(0);
                    break;
                case 1: //开通合伙人
                    loginUser.getUser().setIsPartner(0);
                    break;
            }

            FragmentBase.loginUser = loginUser;
            FragmentBase.saveLoginUser();
            ActivityStackImpl.newInstance().pop(ActivityOpenVipPartner.class);
        }
        else {

            // Other payments unwind the store, goods, deal and account screens, then open
            // ActivityOrder with PERSON_ORDER_LIST so the user lands on the order list.
            closeOtherOpenedActivity(ActivityStoreDetail.class);
            ActivityStackImpl.newInstance().pop(ActivityGoodDetail.class);
            ActivityStackImpl.newInstance().pop(ActivityGoodList.class);
            closeOtherOpenedActivity(ActivityDealDetail.class);
            closeOtherOpenedActivity(ActivityMyAccount.class);
            startActivity(Constants.FRAGMENT_IDS.PERSON_ORDER_LIST, ActivityOrder.class);
        }

        finish();
    }

}
