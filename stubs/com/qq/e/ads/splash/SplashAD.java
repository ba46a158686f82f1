// Stands in for GDT's SplashAD (com.qq.e.ads.splash): a plain stand-in that reports no ad.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

/** Reports onNoAD on the main thread; nothing is shown. */
public class SplashAD {
	/** The code given with onNoAD: no ad to show. */
	public static final int NO_AD = 5004;

	public SplashAD(Activity activity, ViewGroup container, String appId, String posId, final SplashADListener listener, int fetchDelay) {
		if (listener != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					listener.onNoAD(NO_AD);
				}
			});
		}
	}

	public SplashAD(Activity activity, ViewGroup container, String appId, String posId, SplashADListener listener) {
		this(activity, container, appId, posId, listener, 0);
	}
}
