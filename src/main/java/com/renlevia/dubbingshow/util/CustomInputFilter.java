/*
 * Caps input at a fixed number of characters and tells a listener, on every edit, whether the
 * change fit or had to be cut.
 */
package com.renlevia.dubbingshow.util;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 限制字数：超出时截掉多出的部分并回调 isFull，否则回调 isValid
 */
public class CustomInputFilter implements InputFilter {

	private int mMax;
	private onFullListener mListener;

	public CustomInputFilter(int max, onFullListener listener) {
		this.mMax = max;
		this.mListener = listener;
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		// Room left once the text being replaced is removed. Example: max 10, 8 chars present,
		// nothing selected, typing 5: keep is 2, so only the first 2 are inserted and isFull
		// fires.
		int keep = mMax - (dest.length() - (dend - dstart));
		if (keep >= end - start) {
			// Returning null accepts the input unchanged; the listener must not be null because
			// both paths call it.
			mListener.isValid();
			return null;
		}
		mListener.isFull();
		if (keep <= 0) {
			// An empty string rejects the whole insertion.
			return "";
		}
		return source.subSequence(start, start + keep);
	}

	public interface onFullListener {
		void isFull();

		void isValid();
	}
}
