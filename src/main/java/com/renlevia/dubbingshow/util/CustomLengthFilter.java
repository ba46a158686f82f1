/*
 * Caps input by weighted length, where each char below 128 counts 1 and every other char counts 2,
 * trimming an insertion to the longest prefix that fits.
 */
package com.renlevia.dubbingshow.util;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 按长度限制输入：中文等非 ASCII 字符算 2，其余算 1
 */
public class CustomLengthFilter implements InputFilter {

	private int mMax;

	public CustomLengthFilter(int max) {
		this.mMax = max;
	}

	private static int length(CharSequence s, int start, int end) {
		int len = 0;
		for (int i = start; i < end; i++) {
			len += s.charAt(i) < 128 ? 1 : 2;
		}
		return len;
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		// Remaining budget: the max minus the weighted length of the text that stays after the
		// replaced range is removed.
		int keep = mMax - (length(dest, 0, dest.length()) - length(dest, dstart, dend));
		if (keep >= length(source, start, end)) {
			return null;
		}
		int i = start;
		// Example: max 10, dest "abcdefgh" (8), inserting "中文": keep is 2, so "中" (2) fits, "文"
		// would go below zero and ends the loop, giving "中".
		while (i < end && keep - (source.charAt(i) < 128 ? 1 : 2) >= 0) {
			keep -= source.charAt(i) < 128 ? 1 : 2;
			i++;
		}
		// When nothing fits this is empty, which rejects the insertion.
		return source.subSequence(start, i);
	}
}
