// Stands in for AdsMogo's AdsMogoSDK (com.alimama.mobile.sdk): a plain stand-in that reports no ad.
package com.alimama.mobile.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.adsmogo.listener.AdsMogoWelcomeListener;
import com.alimama.mobile.sdk.config.WelcomeProperties;

public class AdsMogoSDK {

	public void init(Application application) {
	}

	/** Tells the welcome listener that there is no ad. */
	public void attach(WelcomeProperties properties) {
		final AdsMogoWelcomeListener listener = properties.getListener();
		if (listener != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					listener.onWelcomeError("no ad");
				}
			});
		}
	}

	public boolean accountServiceHandleResult(int requestCode, int resultCode, Intent data, Activity activity) {
		return false;
	}
}
