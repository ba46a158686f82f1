// Stands in for Umeng's MobclickAgent (com.umeng.analytics): a plain stand-in that accepts the calls and sends nothing.
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

public final class MobclickAgent {
	private MobclickAgent() {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void onPageStart(String page) {
	}

	public static void onPageEnd(String page) {
	}

	public static void onEvent(Context context, String eventId) {
	}

	public static void onEvent(Context context, String eventId, String label) {
	}

	public static void onEvent(Context context, String eventId, Map<String, String> map) {
	}

	public static void onEventValue(Context context, String eventId, Map<String, String> map, int value) {
	}

	/**
	 * Umeng saves pending statistics here before a process kill; this stub keeps none.
	 */
	public static void onKillProcess(Context context) {
	}

	public static void setDebugMode(boolean debug) {
	}
}
