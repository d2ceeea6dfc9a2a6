// Stand-in for the Allinpay (TongLian) pay plugin's entry com.a.a.a (not served by Maven Central): billing, records the order and pays nothing, so the order stays unpaid.
package com.a.a;

import android.app.Activity;

public class a {

    /** 记录最后一次拉起支付的参数 */
    public static volatile String lastPayData;
    public static volatile String lastMode;

    public static void startPay(Activity activity, String payData, String mode) {
        lastPayData = payData;
        lastMode = mode;
    }
}
