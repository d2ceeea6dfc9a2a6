package com.talsatec.personal.opt.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

import com.talsatec.personal.api.ServerConfig;
import com.zenbevio.secure.model.CardInfo;
import com.zenbevio.secure.model.ConfigHolder;
import com.zenbevio.secure.util.SessionManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 连连支付入口：把 v1.0/llPay/pushOrder 返回的支付参数交给安全支付页面（com.zenbevio.secure）。
 * 这里把订单（no_order、money_order、name_goods）登记成支付页面的一次会话，再按类名启动它的代理Activity（入口页 Plugin）。
 * 页面的结果以 JSON 字符串 {"ret_code","ret_msg",...} 放在 handler 的 what 消息里交回调用者；
 * 支付页面没有装上时直接交回失败结果（ret_code 9999），订单保持未支付。
 * 支付服务的地址是服务器设置（ServerConfig）下的 llpay/。
 */
public class UnionPayer {

    /**
     * 安全支付页面的代理Activity，所有支付页都通过它打开
     */
    private static final String PAY_PAGE_ACTIVITY = "com.zenbevio.secure.activity.BaseActivity";

    /**
     * @param payInfo    下单接口返回的支付参数（JSON）
     * @param handler    接收支付结果的 Handler
     * @param what       结果消息的 what
     * @param activity   发起支付的界面
     * @param isTestMode 是否测试环境
     */
    public void pay(String payInfo, Handler handler, int what, Activity activity, boolean isTestMode) {
        Intent intent = new Intent();
        intent.setClassName(activity, PAY_PAGE_ACTIVITY);
        intent.putExtra("activity_proxy", "Plugin");
        intent.putExtra("session_key", SessionManager.register(session(payInfo, handler, what, isTestMode)));
        intent.putExtra("pay_info", payInfo);
        intent.putExtra("test_mode", isTestMode);

        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            // 支付页面不可用：按支付失败交回
            String result = "{\"ret_code\":\"9999\",\"ret_msg\":\"支付组件不可用\"}";
            handler.sendMessage(handler.obtainMessage(what, result));
            return;
        }
        activity.startActivity(intent);
    }

    /** 支付会话：订单号、金额、商品名与支付服务的地址 */
    private static ConfigHolder session(String payInfo, Handler handler, int what, boolean isTestMode) {
        ConfigHolder session = new ConfigHolder(handler, what);
        session.serverUrl = ServerConfig.sharedInstance().currServDomainName() + "/llpay/";
        CardInfo order = session.getCardInfo();
        try {
            JSONObject info = new JSONObject(payInfo);
            order.orderNo = info.optString("no_order");
            order.amount = info.optString("money_order");
            order.goodsName = info.optString("name_goods");
            order.displayName = order.goodsName;
            // 绑定而未签约的卡：先签约（verify_first），签约页显示这张卡
            order.verifyFirst = "1".equals(info.optString("verify_first"));
            order.bindId = info.optString("no_agree");
            order.bankName = info.optString("bank_name");
            order.cardType = info.optString("card_type");
            order.holderName = info.optString("acct_name");
            order.idNumber = info.optString("id_no");
            order.phone = info.optString("bind_mob");
        } catch (JSONException e) {
            // 参数不全时照常打开支付页，由支付服务答复订单不存在
        }
        order.testMode = isTestMode;
        order.productType = "llpay";
        order.idRequired = "1";
        return session;
    }
}
