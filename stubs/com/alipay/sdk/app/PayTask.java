// Stand-in for the Alipay SDK's PayTask (not served by Maven Central): billing, answers "cancelled" (6001) unless a test sets answer.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    /** 测试可设置的原始支付结果；为null时答复用户取消 */
    public static volatile String answer;

    /** 记录最后一次的订单信息 */
    public static volatile String lastOrderInfo;

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean showLoading) {
        lastOrderInfo = orderInfo;
        String result = answer;
        if (result == null) {
            result = "resultStatus={6001};memo={用户取消};result={}";
        }
        return result;
    }
}
