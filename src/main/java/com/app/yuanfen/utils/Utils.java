/*
 * Converts dp to whole pixels, rounding positive values to nearest: 3dp at density 1.5 gives 4.5,
 * then 5.0 after adding 0.5, returned as 5.
 */
package com.app.yuanfen.utils;

import android.content.Context;

public class Utils {

	public static int convertDpToPixelInt(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
