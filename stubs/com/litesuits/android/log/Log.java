// Stands in for litesuits' log wrapper com.litesuits.android.log.Log, which no registry serves.
package com.litesuits.android.log;

/** Passes messages on to android.util.Log; a null message is logged as "null". */
public final class Log {
	public static boolean isPrint = true;

	private static final String DEFAULT_TAG = "Log";

	private Log() {
	}

	public static int v(String msg) {
		return v(DEFAULT_TAG, msg);
	}

	public static int d(String msg) {
		return d(DEFAULT_TAG, msg);
	}

	public static int i(String msg) {
		return i(DEFAULT_TAG, msg);
	}

	public static int w(String msg) {
		return w(DEFAULT_TAG, msg);
	}

	public static int e(String msg) {
		return e(DEFAULT_TAG, msg);
	}

	public static int v(String tag, String msg) {
		return isPrint ? android.util.Log.v(tag, String.valueOf(msg)) : -1;
	}

	public static int d(String tag, String msg) {
		return isPrint ? android.util.Log.d(tag, String.valueOf(msg)) : -1;
	}

	public static int i(String tag, String msg) {
		return isPrint ? android.util.Log.i(tag, String.valueOf(msg)) : -1;
	}

	public static int w(String tag, String msg) {
		return isPrint ? android.util.Log.w(tag, String.valueOf(msg)) : -1;
	}

	public static int e(String tag, String msg) {
		return isPrint ? android.util.Log.e(tag, String.valueOf(msg)) : -1;
	}

	public static int d(String tag, String msg, Throwable tr) {
		return isPrint ? android.util.Log.d(tag, String.valueOf(msg), tr) : -1;
	}

	public static int i(String tag, String msg, Throwable tr) {
		return isPrint ? android.util.Log.i(tag, String.valueOf(msg), tr) : -1;
	}

	public static int w(String tag, String msg, Throwable tr) {
		return isPrint ? android.util.Log.w(tag, String.valueOf(msg), tr) : -1;
	}

	public static int e(String tag, String msg, Throwable tr) {
		return isPrint ? android.util.Log.e(tag, String.valueOf(msg), tr) : -1;
	}

	public static int d(Object tag, String msg) {
		return d(tagOf(tag), msg);
	}

	public static int i(Object tag, String msg) {
		return i(tagOf(tag), msg);
	}

	public static int e(Object tag, String msg) {
		return e(tagOf(tag), msg);
	}

	private static String tagOf(Object tag) {
		return tag == null ? "null" : tag instanceof String ? (String) tag : tag.getClass().getSimpleName();
	}
}
