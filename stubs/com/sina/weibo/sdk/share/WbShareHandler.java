// Stands in for the Weibo SDK's WbShareHandler (com.sina.weibo.sdk.share): a plain stand-in; with no Weibo client, every share fails.
package com.sina.weibo.sdk.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

/**
 * Shares cannot reach Weibo here. A share reports onWbShareFail() to the activity when the activity is the
 * WbShareCallback (as the app's are), and doResultIntent reports the same failure.
 */
public class WbShareHandler {
	private final Activity activity;
	private boolean registered;

	public WbShareHandler(Activity activity) {
		this.activity = activity;
	}

	public boolean registerApp() {
		registered = true;
		return true;
	}

	public boolean isRegistered() {
		return registered;
	}

	public void shareMessage(WeiboMultiMessage message, boolean clientOnly) {
		if (activity instanceof WbShareCallback) {
			final WbShareCallback callback = (WbShareCallback) activity;
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					callback.onWbShareFail();
				}
			});
		}
	}

	public void doResultIntent(Intent intent, WbShareCallback callback) {
		if (callback != null && intent != null) {
			callback.onWbShareFail();
		}
	}
}
