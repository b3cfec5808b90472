/*
 * Converts between time strings and epoch milliseconds in the device's default time zone and
 * locale, parsing "yyyy/MM/dd HH:mm:ss" and formatting as "yyyy-MM-dd" or "HH-mm".
 */
package com.example.estewardslib.util;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Parstime {
	@SuppressLint("SimpleDateFormat")
	public static long gettime(String time){
		Date date=new Date();
		// "HH" is the 0 to 23 hour field, so "13:00:00" parses as
		// afternoon. If parsing fails, the current time is returned.
		SimpleDateFormat dateFormat= new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		try {
			date =  dateFormat.parse(time);
		} catch (Exception e) {
		}
		return date.getTime();
	}
	@SuppressLint("SimpleDateFormat")
	public static String getday(long time){
		String SO=null;
		SimpleDateFormat dateFormat= new SimpleDateFormat("yyyy-MM-dd");
		try {
			// The long is boxed and DateFormat.format(Object) accepts any Number, so SO stays null
			// only if formatting throws.
			SO= dateFormat.format(time);
		} catch (Exception e) {
		}
		return SO;
	}
	@SuppressLint("SimpleDateFormat")
	public static String gethour(long time){
		String SO=null;
		// E.g. 13:05 gives "13-05", with a dash rather than a colon.
		SimpleDateFormat dateFormat= new SimpleDateFormat("HH-mm");
		try {
			SO= dateFormat.format(time);
		} catch (Exception e) {
		}
		return SO;
	}

}
