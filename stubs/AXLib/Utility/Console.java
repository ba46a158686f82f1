// Stands in for AXLib's Console (AXLib.Utility), which no registry serves.
package AXLib.Utility;

import android.util.Log;

/** Writes to the Android log. */
public final class Console {
	private Console() {
	}

	public static void d(String tag, Object msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void e(String tag, Object msg) {
		Log.e(tag, String.valueOf(msg));
	}

	public static void d(Object msg) {
		Log.d("Console", String.valueOf(msg));
	}
}
