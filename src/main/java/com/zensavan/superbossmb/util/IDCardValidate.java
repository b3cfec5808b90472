/*
 * Validates a 15- or 18-character ID number, returning an empty string when it passes and
 * otherwise the message of the first failing check. A 15-character number gets "19" inserted after
 * its sixth digit, giving the same 17-digit body as an 18-character number. Both lengths then
 * share the digit, date, birth-range and area checks. Only 18-character input gets the weighted
 * check character.
 */
package com.zensavan.superbossmb.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

/**
 * Checks a mainland China resident ID number (15 or 18 characters): digits, area code, date of
 * birth and, for 18 characters, the check character. Returns "" when the number is valid,
 * otherwise the reason it is not.
 */
public class IDCardValidate {
	/** Province-level area codes (the first two digits). */
	private static final List<String> AREA_CODES = Arrays.asList("11", "12", "13", "14", "15",
			"21", "22", "23", "31", "32", "33", "34", "35", "36", "37", "41", "42", "43", "44",
			"45", "46", "50", "51", "52", "53", "54", "61", "62", "63", "64", "65", "71", "81",
			"82", "91");
	/**
	 * Weight i multiplies body digit i; the sum modulo 11 indexes CHECK_CODES.
	 */
	private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
	private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

	public static String IDCardValidate(String idStr) throws ParseException {
		if (idStr == null || (idStr.length() != 15 && idStr.length() != 18)) {
			return "身份证号码长度应该为15位或18位";
		}
		// 15位号码补上世纪“19”后与18位号码的前17位同样处理
		String body = idStr.length() == 18 ? idStr.substring(0, 17)
				: idStr.substring(0, 6) + "19" + idStr.substring(6);
		// The 18th character is outside body, so it may be a letter; any letter in a 15-character
		// number fails here.
		if (!body.matches("\\d{17}")) {
			return "身份证15位号码都应为数字，18位号码除最后一位外都应为数字";
		}

		int year = Integer.parseInt(body.substring(6, 10));
		int month = Integer.parseInt(body.substring(10, 12));
		int day = Integer.parseInt(body.substring(12, 14));
		if (month < 1 || month > 12) {
			return "身份证月份无效";
		}
		GregorianCalendar calendar = new GregorianCalendar(year, month - 1, 1);
		// getActualMaximum follows leap years: 20000229 passes, 19000229 fails, and day 0 is
		// refused.
		if (day < 1 || day > calendar.getActualMaximum(Calendar.DAY_OF_MONTH)) {
			return "身份证日期无效";
		}
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
		Date birthday = format.parse(body.substring(6, 14));
		Calendar now = Calendar.getInstance();
		if (now.get(Calendar.YEAR) - year > 150 || birthday.getTime() > now.getTimeInMillis()) {
			return "身份证生日不在有效范围";
		}

		if (!AREA_CODES.contains(body.substring(0, 2))) {
			return "身份证地区编码错误";
		}

		if (idStr.length() == 18) {
			int sum = 0;
			for (int i = 0; i < 17; i++) {
				sum += (body.charAt(i) - '0') * WEIGHTS[i];
			}
			char check = CHECK_CODES[sum % 11];
			// Upper-casing lets a lowercase 'x' match the 'X' that remainder 2 gives.
			if (Character.toUpperCase(idStr.charAt(17)) != check) {
				return "身份证无效，不是合法的身份证号码";
			}
		}
		return "";
	}
}
