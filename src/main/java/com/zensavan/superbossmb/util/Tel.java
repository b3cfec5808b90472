/*
 * Accepts only a non-null string of exactly eleven digits that fits the pattern, so spaces or a
 * +86 prefix fail.
 */
package com.zensavan.superbossmb.util;

import java.util.regex.Pattern;

/**
 * Checks mainland China mobile numbers: 11 digits, starting with 1 and a second digit 3-9.
 */
public class Tel {
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

	public static boolean phone(String tel) {
		return tel != null && MOBILE.matcher(tel).matches();
	}
}
