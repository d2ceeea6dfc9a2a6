package com.zenbevio.secure.util;

/**
 * Decoder of the hidden constants: decodes nothing and hands back the bytes it was given.
 */
public class StringDecoder {

    public static byte[] decode(String text) {
        return text.getBytes();
    }
}
