package com.talsatec.personal.thirdparty.wechat;

import android.app.Activity;

import com.talsatec.personal.thirdparty.wechat.utils.WechatGlobals;
import com.talsatec.personal.thirdparty.wechat.utils.WechatParam;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 用服务器返回的参数调起微信支付，结果由微信回调到 wxapi.WXPayEntryActivity
 */
public class WechatPay {

    private final Activity activity;
    private final WechatParam param;

    public WechatPay(Activity activity, WechatParam param) {
        this.activity = activity;
        this.param = param;
    }

    public void pay() {
        // 支付结果页用 WechatGlobals.appId 创建 IWXAPI，这里与之保持一致
        WechatGlobals.appId = param.getAppId();
        IWXAPI api = WXAPIFactory.createWXAPI(activity, param.getAppId());
        api.registerApp(param.getAppId());

        PayReq request = new PayReq();
        request.appId = param.getAppId();
        request.partnerId = param.getPartnerId();
        request.prepayId = param.getPrepayId();
        request.packageValue = param.getPackageValue();
        request.nonceStr = param.getNonceStr();
        request.timeStamp = param.getTimeStamp();
        request.sign = param.getSign();
        api.sendReq(request);
    }
}
