/*
 * Parses the amount, which must be numeric text, and above 9999 rescales it to two decimals with a
 * unit suffix.
 */
package com.zensavan.superbossmb.util;

import java.text.DecimalFormat;

/**
 * Shows amounts above 9999 in 万 (ten thousands) or 亿 (hundred millions) with two decimals;
 * smaller amounts are shown as they are.
 */
public class NumberPriceUtil {

	public static String changeNum(String num) {
		double value = Double.parseDouble(num);
		DecimalFormat df = new DecimalFormat("######0.00");
		// E.g. "150000000" gives "1.50亿", "12345" gives "1.23万", and "9999" is returned exactly as
		// given.
		if (value >= 100000000) {
			return df.format(value / 100000000) + "亿";
		} else if (value > 9999) {
			return df.format(value / 10000) + "万";
		}
		return num;
	}
}
