package com.talsatec.personal.util.codec;

/**
 * 存储的密钥、令牌原样使用：本类不做任何解码，返回传入的值
 */
public class KeyDecoder {

    public static String decode(String value) {
        return value;
    }
}
