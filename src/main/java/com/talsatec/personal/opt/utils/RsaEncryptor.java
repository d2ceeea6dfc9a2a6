/*
 * Encrypts a string with RsaUtils under one embedded X.509 key and returns the ciphertext as
 * Base64 text.
 */
package com.talsatec.personal.opt.utils;

import com.talsatec.personal.thirdparty.alipay.utils.Base64Codec;

public class RsaEncryptor {
    public static String encrypt(String data) throws Exception {
        // getBytes uses the platform default charset; input longer than 117 bytes is split into
        // 117-byte chunks, each encrypted separately and joined.
        byte[] res1 = RsaUtils.encryptByPublicKey(data.getBytes(), Base64Codec.decode("MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCveTZ7eupSdnxNBtHAEYLvqSxCK6ys7j6210wXIfv1Dk/Z3WKwue0rg+AoknXTk3dzeNtX5rjeq43Cn101tzD/RIwXKpJKZ5GRh3Nm7Xc0ahdl03gQtd2vxx57Pb2bB/6VQQoPYIM0NLxs39bywjYDeRbzjgNIzggMNosx4FE3RwIDAQAB"));

        return Base64Codec.encode(res1);
    }
}
