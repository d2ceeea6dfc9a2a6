package com.zenbevio.secure.util;

/**
 * Constant strings decoded when the interface is loaded.
 */
public interface EncodedConstants {

    String primaryKey = new String(StringDecoder.decode(""));
    String secondaryKey = new String(StringDecoder.decode(""));
    String tertiaryKey = new String(StringDecoder.decode(""));
}
