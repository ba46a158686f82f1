/*
 * Writes debug messages to the Android log under one fixed tag.
 */
package com.mb.manage.sdk.common;

import android.util.Log;

public class DebugLogger {

	public static void log(String msg) {
		Log.d("MengBao", msg);
	}
}
