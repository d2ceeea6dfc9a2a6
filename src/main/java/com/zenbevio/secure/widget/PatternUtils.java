package com.zenbevio.secure.widget;

import java.util.ArrayList;
import java.util.List;

/**
 * A pattern (cells 0-8 of the 3x3 grid, in drawing order) as a digit string and back.
 */
public class PatternUtils {

    public static String patternToString(List pattern) {
        StringBuilder sb = new StringBuilder();
        for (Object cell : pattern) {
            sb.append(((Integer) cell).intValue());
        }
        return sb.toString();
    }

    public static List<Integer> stringToPattern(String string) {
        List<Integer> pattern = new ArrayList<Integer>();
        for (int i = 0; i < string.length(); i++) {
            pattern.add(string.charAt(i) - '0');
        }
        return pattern;
    }
}
