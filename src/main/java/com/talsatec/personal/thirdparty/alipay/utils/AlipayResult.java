/*
 * Parses the raw reply string returned by PayTask and checks its RSA signature. Every getter
 * re-parses resultString on each call, and the fields set by the setters are not read back by
 * those getters. The helper takes resultStatus from the text between "resultStatus=" and ";memo",
 * and the result from everything after "result=". checkSign then splits that result into key/value
 * pairs and verifies the signed prefix with RsaSigner.
 */
package com.talsatec.personal.thirdparty.alipay.utils;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AlipayResult {
    /**
     * Static table shared by all callers, mapping status codes to user-facing messages; get on an
     * unknown code returns null.
     */
    public static final Map<String, String> STATUS_MESSAGES = new HashMap<>();

    static {
        STATUS_MESSAGES.put("9000", "支付成功");
        STATUS_MESSAGES.put("8000", "支付结果确认中");
        STATUS_MESSAGES.put("4000", "订单支付失败,如您没有安装支付宝钱包,请尝试安装支付宝钱包重新支付");
        STATUS_MESSAGES.put("4001", "数据格式不正确");
        STATUS_MESSAGES.put("4003", "该用户绑定的支付宝账户被冻结或不允许支付");
        STATUS_MESSAGES.put("4004", "该用户已解除绑定");
        STATUS_MESSAGES.put("4005", "绑定失败或没有绑定");
        STATUS_MESSAGES.put("4006", "订单支付失败");
        STATUS_MESSAGES.put("4010", "重新绑定账户");
        STATUS_MESSAGES.put("6000", "支付服务正在进行升级操作");
        STATUS_MESSAGES.put("6001", "取消支付操作");
        STATUS_MESSAGES.put("6002", "网络连接出错");
        STATUS_MESSAGES.put("7001", "网页支付失败");
    }

    /**
     * Key text that checkSign uses unless the two-argument constructor replaces it.
     */
    private String defaultPublicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDDI6d306Q8fIfCOaTXyiUeJHkrIvYISRcc73s3vF1ZT7XN8RNPwJxo8pWaJMmvyTn9N4HQ632qJBVHf8sxHi/fEsraprwCtzvzQETrNRwVxLO5jVmRGi60j8Ue1efIlzPXV9je9mkjzOmdssymZkh2QhUrCmZYI/FCEa3/cNMW0QIDAQAB";

    private String resultString;

    private String resultStatus;

    private String result;

    private String memo;

    public AlipayResult(String rawResult) {
        if (!TextUtils.isEmpty(rawResult)) {
            resultString = rawResult;
        }
    }

    /**
     * Keeps nothing unless both arguments are non-empty. An empty key therefore leaves
     * resultString null, and every getter then returns null.
     */
    public AlipayResult(String rawResult, String publicKey) {
        if (!TextUtils.isEmpty(rawResult) && !TextUtils.isEmpty(publicKey)) {
            resultString = rawResult;
            defaultPublicKey = publicKey;
        }
    }

    /**
     * Returns false whenever the result is empty, sign_type is missing or not RSA, or parsing
     * throws. It never throws itself.
     */
    public boolean checkSign() {
        try {
            String resultParamStr = getmResult();

            if (TextUtils.isEmpty(resultParamStr)
                    || TextUtils.isEmpty(defaultPublicKey)) {
                return false;
            }

            JSONObject resultParams = string2JSON(resultParamStr, "&");

            // The signed content is everything before "&sign_type=". When that marker is absent,
            // indexOf gives -1 and substring throws, and the catch turns that into false.
            int signTypeIndex = resultParamStr.indexOf("&sign_type=");
            String signContent = resultParamStr.substring(0, signTypeIndex);

            String signType = resultParams.getString("sign_type");
            signType = signType.replace("\"", "");

            String rsaSign = resultParams.getString("sign");
            rsaSign = rsaSign.replace("\"", "");

            if (signType.equalsIgnoreCase("RSA")) {
                return RsaSigner.doCheck(signContent, rsaSign, defaultPublicKey);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Splits src on split and then cuts each piece at its first '='. For "a=1&sign=x==" this gives
     * a→1 and sign→x==.
     */
    public JSONObject string2JSON(String src, String split) {
        JSONObject jsonObject = new JSONObject();

        try {
            String[] arr = src.split(split);

            for (int i = 0; i < arr.length; i++) {
                String[] arrKey = arr[i].split("=");
                // Takes the value with substring rather than arrKey[1], so '=' signs inside the
                // value, such as Base64 padding, are kept.
                jsonObject.put(arrKey[0],
                        arr[i].substring(arrKey[0].length() + 1));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    // Returns the whole source when the markers cannot be cut out
    private String extractValue(String src, String f, String e) {
        String val = null;

        int fi = src.indexOf(f);
        int fl = f.length();

        try {
            if (e != null) {
                val = src.substring(fi + fl, src.indexOf(e));
            } else {
                val = src.substring(fi + fl);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            val = src;
        }

        return val;
    }

    public String getmResultString() {
        return resultString;
    }

    /**
     * Replaces the raw text that every getter parses.
     */
    public void setmResultString(String rawResult) {
        this.resultString = rawResult;
    }

    public String getmResultStatus() {
        String resultStatus = null;

        if (!TextUtils.isEmpty(resultString)) {
            String _resultString = resultString.replace("{", "").replace("}", "");
            // Braces are stripped first, so "resultStatus={9000};memo={};result={x}" yields 9000.
            resultStatus = extractValue(_resultString, "resultStatus=", ";memo");
        }

        return resultStatus;
    }

    public void setmResultStatus(String resultStatus) {
        this.resultStatus = resultStatus;
    }

    public String getmResult() {
        String result = null;

        if (!TextUtils.isEmpty(resultString)) {
            String _resultString = resultString.replace("{", "").replace("}", "");
            // "resultStatus=" does not contain "result=", so the first match is the result field
            // itself, and everything after it is returned.
            result = extractValue(_resultString, "result=", null);
        }

        return result;
    }

    public void setmResult(String result) {
        this.result = result;
    }

    public String getmMemo() {
        String memo = null;

        if (!TextUtils.isEmpty(resultString)) {
            String _resultString = resultString.replace("{", "").replace("}", "");
            memo = extractValue(_resultString, "memo=", ";result");
        }

        return memo;
    }

    public void setmMemo(String memo) {
        this.memo = memo;
    }
}
