// Stands in for the QQ open SDK's answers (com.tencent.tauth): sign-in is cancelled and anything that needs QQ fails.
package com.tencent.tauth;

import android.os.Handler;
import android.os.Looper;

/** Posts the answers of the QQ stand-ins on the main thread. */
public final class StandInQQ {
	public static final int ERROR_NOT_REACHABLE = -6;

	private StandInQQ() {
	}

	public static void cancel(final IUiListener listener) {
		if (listener == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onCancel();
			}
		});
	}

	public static void fail(final IUiListener listener, final String what) {
		if (listener == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onError(new UiError(ERROR_NOT_REACHABLE, what + ": QQ is not reachable", null));
			}
		});
	}
}
