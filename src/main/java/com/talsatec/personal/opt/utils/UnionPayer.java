package com.talsatec.personal.opt.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

/**
 * 连连支付入口：把 v1.0/llPay/pushOrder 返回的支付参数交给安全支付页面（com.zenbevio.secure）。
 * 支付页面库还没有编入，这里不引用它的类，只按类名显式启动它的代理Activity（入口页 Plugin）。
 * 页面的结果以 JSON 字符串 {"ret_code","ret_msg",...} 放在 handler 的 what 消息里交回调用者；
 * 支付页面没有装上时直接交回失败结果（ret_code 9999），订单保持未支付。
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
}
