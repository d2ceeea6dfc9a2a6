/*
 * Sends Alipay app payments and reports each outcome to a listener. Both pay overloads give a
 * payment string to the SDK's PayTask on a new thread. They parse the raw reply with AlipayResult
 * and look up a message for its status code. The second overload first builds the string from
 * order data and RSA-signs it through getPayInfo, getOrderInfo and sign. It also requires the
 * reply's signature to verify against the param's public key.
 */
package com.talsatec.personal.thirdparty.alipay;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.talsatec.personal.model.OrderGoods;
import com.talsatec.personal.thirdparty.alipay.utils.AlipayParam;
import com.talsatec.personal.thirdparty.alipay.utils.AlipayResult;
import com.talsatec.personal.thirdparty.alipay.utils.RsaSigner;
import com.talsatec.personal.util.LogUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class AlipayHelper {
    private static final String TAG = AlipayHelper.class.getSimpleName();

    /**
     * Sends a prepared payInfo unchanged and judges success by the status code alone. The listener
     * runs on the worker thread, so UI work in it must be posted to the main thread.
     */
    public static void pay(final Context context, final String payInfo, final AlipayResultListener listener) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // The cast happens on the worker thread, so a Context that is not an Activity
                // throws there and the listener is never called.
                PayTask alipay = new PayTask((Activity) context);

                LogUtils.logDebug(TAG, "payInfo:" + payInfo);

                // Blocks until the payment flow ends and returns the raw reply string, which is
                // why the call runs on its own thread.
                String result = alipay.pay(payInfo, true);

                AlipayResult payResult = new AlipayResult(result);

                String resultInfo = payResult.getmResult();

                LogUtils.logDebug(TAG, "resultInfo:" + resultInfo);

                String resultStatus = payResult.getmResultStatus();

                LogUtils.logDebug(TAG, "resultStatus:" + resultStatus);

                // Only 9000 counts as success. 8000 and every other code report false with that
                // code's message, which is null for codes missing from STATUS_MESSAGES.
                if (TextUtils.equals(resultStatus, "9000")) {
                    listener.onAlipayPayResultListener(true, AlipayResult.STATUS_MESSAGES.get(resultStatus));
                } else {
                    if (TextUtils.equals(resultStatus, "8000")) {
                        listener.onAlipayPayResultListener(false, AlipayResult.STATUS_MESSAGES.get(resultStatus));
                    } else {
                        listener.onAlipayPayResultListener(false, AlipayResult.STATUS_MESSAGES.get(resultStatus));
                    }
                }
            }
        };

        Thread payThread = new Thread(payRunnable);

        payThread.start();
    }

    /**
     * The order is built and signed synchronously on the calling thread before the worker starts.
     */
    public static void pay(final Context context, final AlipayParam param, final long orderId,
                           final List<OrderGoods> goods, final double totalFee, final AlipayResultListener listener) {
        final String payInfo = getPayInfo(param, orderId, goods, totalFee);

        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask((Activity) context);

                LogUtils.logDebug(TAG, "payInfo:" + payInfo);

                String result = alipay.pay(payInfo, true);

                // With a null or empty decoded public key this constructor keeps no reply, so the
                // status reads as null and the listener gets false with a null message.
                AlipayResult payResult = new AlipayResult(result, param.getDecodePublicKey());

                String resultInfo = payResult.getmResult();

                LogUtils.logDebug(TAG, "resultInfo:" + resultInfo);

                String resultStatus = payResult.getmResultStatus();

                LogUtils.logDebug(TAG, "resultStatus:" + resultStatus);

                // A 9000 reply whose signature does not verify falls through to the last branch,
                // which passes false together with the 9000 message text.
                if (TextUtils.equals(resultStatus, "9000") && payResult.checkSign()) {
                    listener.onAlipayPayResultListener(true, AlipayResult.STATUS_MESSAGES.get(resultStatus));
                } else {
                    if (TextUtils.equals(resultStatus, "8000")) {
                        listener.onAlipayPayResultListener(false, AlipayResult.STATUS_MESSAGES.get(resultStatus));
                    } else {
                        listener.onAlipayPayResultListener(false, AlipayResult.STATUS_MESSAGES.get(resultStatus));
                    }
                }
            }
        };

        Thread payThread = new Thread(payRunnable);

        payThread.start();
    }

    /**
     * Appends the signature and sign_type to exactly the text getOrderInfo returned. That text was
     * what got signed, so it must not change before the signature is appended.
     */
    public static String getPayInfo(AlipayParam param, long orderId, List<OrderGoods> goods, double totalFee) {
        String orderInfo = getOrderInfo(param, orderId, goods, totalFee);

        LogUtils.logDebug(TAG, "orderInfo:" + orderInfo);

        String sign = sign(orderInfo, param.getDecodePrivateKey());

        try {
            // The Base64 signature can hold '+', '/' and '=', which URL encoding turns into %2B,
            // %2F and %3D.
            sign = URLEncoder.encode(sign, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        orderInfo += "&sign=\"" + sign + "\"&" + getSignType();

        return orderInfo;
    }

    /**
     * Writes key="value" pairs joined by '&' in a fixed order. Values are quoted but not escaped.
     */
    public static String getOrderInfo(AlipayParam param, long orderId, List<OrderGoods> goods, double totalFee) {
        String orderInfo = "partner=" + "\"" + param.getDecodeDefaultPartner() + "\"";

        orderInfo += "&seller_id=" + "\"" + param.getDecodeDefaultSeller() + "\"";

        orderInfo += "&out_trade_no=" + "\"" + orderId + "\"";

        // goods must be non-empty, because get(0) throws on an empty list. For goods A, B and C,
        // the subject becomes A等3样商品 and the body becomes A,B,C.
        String subject = goods.get(0).getGoodsName();
        if (goods.size() > 1) {
            subject += "等" + goods.size() + "样商品";
        }

        orderInfo += "&subject=" + "\"" + subject + "\"";

        StringBuffer body;

        body = new StringBuffer();
        for (int i = 0; i < goods.size(); ++i) {
            OrderGoods orderGoods = goods.get(i);
            if (i == goods.size() - 1) {
                body.append(orderGoods.getGoodsName());
                break;
            }
            body.append(orderGoods.getGoodsName() + ",");
        }

        orderInfo += "&body=" + "\"" + body.toString() + "\"";

        // Uses double's string form, so 10 becomes "10.0".
        orderInfo += "&total_fee=" + "\"" + totalFee + "\"";

        orderInfo += "&notify_url=" + "\"" + param.getCallback() + "\"";

        orderInfo += "&service=" + "\"mobile.securitypay.pay\"";

        orderInfo += "&payment_type=" + "\"1\"";

        orderInfo += "&_input_charset=" + "\"utf-8\"";

        orderInfo += "&it_b_pay=" + "\"30m\"";

        return orderInfo;
    }

    public static String sign(String content, String privateKey) {
        return RsaSigner.sign(content, privateKey);
    }

    public static String getSignType() {
        return "sign_type=\"" + "RSA" + "\"";
    }

    /**
     * The message may be null when the status code is unknown or missing.
     */
    public interface AlipayResultListener {
        public void onAlipayPayResultListener(boolean successful, String message);
    }
}
