/*
 * Creates and checks SHA1WithRSA signatures over UTF-8 text. Keys and signatures go in and out as
 * Base64 via Base64Codec.
 */
package com.talsatec.personal.thirdparty.alipay.utils;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

public class RsaSigner {
    /**
     * Expects a Base64 PKCS#8 private key. It returns the Base64 signature, or null after any
     * failure, including a key that cannot be decoded or parsed.
     */
    public static String sign(String content, String privateKey) {
        String signature = null;

        try {
            PKCS8EncodedKeySpec pkcs8EncodedKeySpec = new PKCS8EncodedKeySpec(Base64Codec.decode(privateKey));

            KeyFactory keyFactory = KeyFactory.getInstance("RSA");

            PrivateKey priKey = keyFactory.generatePrivate(pkcs8EncodedKeySpec);

            Signature sig = Signature.getInstance("SHA1WithRSA");

            sig.initSign(priKey);

            sig.update(content.getBytes("UTF-8"));

            byte[] signedBytes = sig.sign();

            signature = Base64Codec.encode(signedBytes);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return signature;
    }

    /**
     * Expects a Base64 X.509 public key and a Base64 signature. It returns false after any
     * exception as well as on a signature that does not verify.
     */
    public static boolean doCheck(String content, String sign, String publicKey) {
        try {
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");

            byte[] encodedKey = Base64Codec.decode(publicKey);

            PublicKey pubKey = keyFactory.generatePublic(new X509EncodedKeySpec(encodedKey));

            java.security.Signature signature = java.security.Signature.getInstance("SHA1WithRSA");

            signature.initVerify(pubKey);

            signature.update(content.getBytes("utf-8"));

            byte[] signatureBytes = Base64Codec.decode(sign);

            return signature.verify(signatureBytes);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }
}
