package com.zenbevio.secure.util;

/**
 * Text presence check.
 */
public class TextChecker {

    public static boolean hasValue(String text) {
        return !UiHelper.isBlank(text);
    }
}
