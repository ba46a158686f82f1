/*
 * Normalizes strings for display: null becomes empty, and amounts are shown with one decimal, with
 * a ".0" dropped.
 */
package com.renlevia.dubbingshow.util;

import java.util.Locale;

public class StringUtil {
	public static String getNotEmptyStr(String before) {
		if (before == null || before.length() == 0) {
			return "";
		}
		return before;
	}

	public static String getDiamond(String before) {
		// Removes every ".0" occurrence, so "12.0" becomes "12" and "12.5" is unchanged; before
		// must not be null.
		if (before.contains(".0")) {
			return before.replace(".0", "");
		} else {
			return before;
		}
	}

	public static String getDiamond(float amount) {
		// Locale.ROOT keeps '.' as the separator so the ".0" match works; 3f formats as "3.0" and
		// returns "3".
		String before = String.format(Locale.ROOT, "%.1f", amount);
		String after = getDiamond(before);
		return after;
	}

	public static String getDiamond(double amount) {
		String before = String.format(Locale.ROOT, "%.1f", amount);
		String after = getDiamond(before);
		return after;
	}
}
