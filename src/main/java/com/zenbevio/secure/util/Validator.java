/*
 * Static format checks for input fields: digit-only text, amounts with at most two decimals and a
 * 0.01 minimum, eleven-digit numbers beginning with 1, and names of 2 to 30 CJK or middle-dot
 * characters.
 */
package com.zenbevio.secure.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Validator {
	
	public static boolean isAllDigits(String val) {
		// The "*" quantifier lets the empty string match, so isAllDigits("") is true.
		Pattern pat = Pattern.compile("[0-9]*");
		Matcher mat = pat.matcher(val);
		return mat.matches();
	}
	
	public static boolean isMoneyFormat(String val) {
		// Null, empty and the literal text "null" fail; otherwise "12" and "12.5" pass while
		// "12.345" and ".5" fail.
		if (val == null || val.equals("") || val.equals("null")) {
			return false;
		} else if (isAllDigits(val)
				|| Pattern.compile("^[0-9]{1,}\\.[0-9]{1,2}$").matcher(val)
						.matches()) {
			return true;
		} else {
			return false;
		}
	}
	
	public static boolean isValidAmount(String money) {
		// Example: "0.00" has money format but fails the 0.01 minimum, while "0.01" passes.
		return !UiHelper.isBlank(money) && isMoneyFormat(money)
				&& Double.parseDouble(money) >= 0.01;
	}
	
	public static boolean isPhoneNumber(String phoneNum) {
		if (UiHelper.isBlank(phoneNum)) {
			return false;
		}
		// Input is trimmed first, so surrounding spaces are allowed; the rest must be "1" plus
		// exactly ten digits.
		return Pattern.matches("1[0-9]{10}", phoneNum.trim());
	}

	public static boolean isChineseName(String name) {
		if (UiHelper.isBlank(name)) {
			return false;
		}
		// Unlike the phone check the name is not trimmed, so a leading or trailing space fails.
		return Pattern.matches("[\u4e00-\u9fa5\u2022\u00b7]{2,30}", name);
	}

}
