package com.zenbevio.secure.util;

import java.util.regex.Pattern;

/**
 * Checks of the holder's ID number and name.
 */
public class StringUtils {

    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String ID_CHECK_CODES = "10X98765432";

    /**
     * An 18-character resident ID number: 17 digits and a check character (digit or X) that
     * matches the weighted sum of the first 17.
     */
    public static boolean isValidIdNo(String idNo) {
        if (UiHelper.isBlank(idNo) || !Pattern.matches("[0-9]{17}[0-9Xx]", idNo)) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idNo.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        return Character.toUpperCase(idNo.charAt(17)) == ID_CHECK_CODES.charAt(sum % 11);
    }

    /** The ID field of the holder form: a valid resident ID number. */
    public static boolean isValidName(String idNo) {
        return isValidIdNo(idNo);
    }
}
