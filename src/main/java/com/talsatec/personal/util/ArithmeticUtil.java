package com.talsatec.personal.util;

import java.math.BigDecimal;
import java.text.NumberFormat;

/**
 * 四则运算
 * 
 */
public class ArithmeticUtil
{
	/**
	 * 提供精确的加法运算。
	 *
	 * @param v1
	 *            被加数
	 * @param v2
	 *            加数
	 * @return 两个参数的和
	 */

	public static float add(float v1, float v2)
	{
		// Going through Float.toString makes BigDecimal work on the short decimal text, for
		// example 0.1f becomes "0.1", rather than on the binary value. This avoids sums like
		// 0.1+0.2 giving long tails. The result is still turned back into a float.
		BigDecimal b1 = new BigDecimal(Float.toString(v1));
		BigDecimal b2 = new BigDecimal(Float.toString(v2));
		return b1.add(b2).floatValue();
	}

	/**
	 * 提供精确的减法运算。
	 *
	 * @param v1
	 *            被减数
	 * @param v2
	 *            减数
	 * @return 两个参数的差
	 */

	public static double sub(double v1, double v2)
	{
		BigDecimal b1 = new BigDecimal(Double.toString(v1));
		BigDecimal b2 = new BigDecimal(Double.toString(v2));
		return b1.subtract(b2).doubleValue();
	}

	/**
	 * 提供精确的乘法运算。
	 *
	 * @param v1
	 *            被乘数
	 * @param v2
	 *            乘数
	 * @return 两个参数的积
	 */

	public static float mul(float v1, float v2)
	{
		BigDecimal b1 = new BigDecimal(Float.toString(v1));
		BigDecimal b2 = new BigDecimal(Float.toString(v2));
		return b1.multiply(b2).floatValue();
	}

	/**
	 * 提供（相对）精确的除法运算，当发生除不尽的情况时，精确到小数点以后2位，以后的数字舍去。
	 *
	 * @param v1
	 *            被除数
	 * @param v2
	 *            除数
	 * @return 两个参数的商
	 */

	public static double div(double v1, double v2)
	{
		return div(v1, v2, 2);
	}
	/**
	 * 按指定的舍入模式保留小数位
	 */
	public static double round(double value,int newScale,int roundingMode) {
		// Unlike the other methods, this builds the BigDecimal from the exact binary value of the
		// double, so 2.675 is stored a little below 2.675 and HALF_UP rounding gives 2.67.
		BigDecimal bigDecimal = new BigDecimal(value);
		return bigDecimal.setScale(newScale,roundingMode).doubleValue();
	}
	/**
	 * 提供（相对）精确的除法运算。 当发生除不尽的情况时，由scale参数指 定精度，以后的数字舍去。
	 *
	 * @param v1
	 *            被除数
	 * @param v2
	 *            除数
	 * @param scale
	 *            表示表示需要精确到小数点以后几位。
	 * @return 两个参数的商
	 */
	public static double div(double v1, double v2, int scale)
	{
		if (scale < 0)
		{
			throw new IllegalArgumentException(
					"The scale must be a positive integer or zero");
		}
		BigDecimal b1 = new BigDecimal(Double.toString(v1));
		BigDecimal b2 = new BigDecimal(Double.toString(v2));
		// ROUND_DOWN cuts off extra digits instead of rounding: 2/3 with scale 2 gives 0.66. A
		// divisor of 0 throws ArithmeticException.
		return b1.divide(b2, scale, BigDecimal.ROUND_DOWN).doubleValue();
	}
	
	/**
	 * 数字格式化
	 *
	 */
	public static String numberFormatTwoDigits(double d, int min, int max){
		// The format follows the device's default locale, so the grouping and decimal separators
		// can vary.
		NumberFormat format = NumberFormat.getInstance();
		format.setMinimumFractionDigits(min);
		format.setMaximumFractionDigits(max);
		return format.format(d);
	}
}
