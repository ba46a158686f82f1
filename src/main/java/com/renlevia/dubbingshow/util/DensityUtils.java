/*
 * Converts dp and sp values to whole pixels using the display density and the font-scaled density.
 */
package com.renlevia.dubbingshow.util;

import android.content.Context;

public class DensityUtils {

	/**
	 * dp 转 px（四舍五入）
	 */
	public static int dp2px(Context context, float dpValue) {
		// Adding 0.5 before truncating rounds to nearest: 3dp at density 1.5 is 4.5, which becomes
		// 5.
		return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * sp 转 px（四舍五入）
	 */
	public static int sp2px(Context context, float spValue) {
		return (int) (spValue * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
	}
}
