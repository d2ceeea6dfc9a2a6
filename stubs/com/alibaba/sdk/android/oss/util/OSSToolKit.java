// Stand-in for the Aliyun OSS SDK's OSSToolKit (not served by Maven Central): HMAC-SHA1 request signature from the key pair it is given.
package com.alibaba.sdk.android.oss.util;

import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class OSSToolKit {

    private OSSToolKit() {
    }

    public static String generateToken(String accessKey, String secretKey, String content) {
        try {
            Charset utf8 = Charset.forName("UTF-8");
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(secretKey.getBytes(utf8), "HmacSHA1"));
            byte[] sign = mac.doFinal(content.getBytes(utf8));
            return "OSS " + accessKey + ":" + Base64.encodeToString(sign, Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
