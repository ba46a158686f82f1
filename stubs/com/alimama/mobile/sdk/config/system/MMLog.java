// Stands in for AdsMogo's MMLog (com.alimama.mobile.sdk.config.system): a plain stand-in that writes to the Android log.
package com.alimama.mobile.sdk.config.system;

import android.util.Log;

public final class MMLog {
	private static final String TAG = "MMLog";

	private MMLog() {
	}

	public static void i(String msg) {
		Log.i(TAG, String.valueOf(msg));
	}

	public static void d(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}

	public static void e(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}
}
