/*
 * Null-safe checks on strings and int arrays. isNotNull treats null and empty as absent.
 * isStrEqual compares case-insensitively but returns false if either side is absent, so two empty
 * strings are not equal.
 */
package com.garrador.storage;

public class StringUtils {

    public static boolean isNotNull(String text) {

        if (null != text) {
            if (0 < text.length()) {
                return true;
            }
        }

        return false;
    }

    public static boolean isStrEqual(String str1, String str2) {
        if (!isNotNull(str1) || !isNotNull(str2)) {
            return false;
        }

        return str1.equalsIgnoreCase(str2);
    }

    public static boolean isArrayContainInteger(int[] array, int value) {
        boolean result = false;

        for (int i : array) {
            if (value == i) {
                result = true;
                break;
            }
        }

        return result;
    }

    public static int[] stringToInts(String str) {
        if (isNotNull(str)) {
            str = str.trim();
            // Only spaces are removed, so "1 2 3" becomes [1, 2, 3]; any other non-digit character
            // makes parseInt throw NumberFormatException. Null or empty input returns null.
            str = str.replace(" ", "");

            int len = str.length();
            int[] data = new int[len];
            for (int i = 0; i < len; i++) {
                String s = str.substring(i, i + 1);
                data[i] = Integer.parseInt(s);
            }

            return data;
        }

        return null;
    }
}
