// Stands in for Tencent MTA's StatService (com.tencent.stat): a plain stand-in that accepts the calls and sends nothing.
package com.tencent.stat;

import android.content.Context;

import java.util.Properties;

public final class StatService {
	private StatService() {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void onStop(Context context) {
	}

	public static void trackBeginPage(Context context, String page) {
	}

	public static void trackEndPage(Context context, String page) {
	}

	public static void trackCustomEvent(Context context, String eventId, String... args) {
	}

	public static void trackCustomKVEvent(Context context, String eventId, Properties properties) {
	}
}
