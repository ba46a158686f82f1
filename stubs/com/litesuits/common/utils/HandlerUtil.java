// Stands in for litesuits' HandlerUtil (com.litesuits.common.utils), which no registry serves.
package com.litesuits.common.utils;

import android.os.Handler;
import android.os.Looper;

public final class HandlerUtil {
	public static final Handler uiHandler = new Handler(Looper.getMainLooper());

	private HandlerUtil() {
	}

	public static void runOnUiThread(Runnable r) {
		uiHandler.post(r);
	}

	public static void runOnUiThreadDelay(Runnable r, long delayMillis) {
		uiHandler.postDelayed(r, delayMillis);
	}

	public static void removeRunnable(Runnable r) {
		uiHandler.removeCallbacks(r);
	}
}
