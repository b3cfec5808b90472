/*
 * Converts dp to pixels with rounding: 10 dp at density 1.5 gives 15.
 */
package com.example.estewardslib.util;

import android.content.Context;

public class PixelUtils {

	public static int dp2px(int dp, Context context) {
		float density = context.getResources().getDisplayMetrics().density;
		return (int) (dp * density + 0.5f);
	}
}
