/*
 * Adds no behaviour of its own: it passes the total milliseconds, the tick interval and the
 * TextView unchanged to TimeCount's constructor.
 */
package com.zensavan.superbossmb.util;

import android.widget.TextView;

import com.example.estewardslib.util.TimeCount;

/**
 * The count-down of an SMS-code button: the library's TimeCount under the app's name.
 */
public class MyCountTimer extends TimeCount {

	public MyCountTimer(long millisInFuture, long countDownInterval, TextView textView) {
		super(millisInFuture, countDownInterval, textView);
	}
}
