// Stands in for the Weibo SDK's SsoHandler (com.sina.weibo.sdk.auth.sso): a plain stand-in; sign-in is always cancelled.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.WbAuthListener;

/** Sign-in with Weibo cannot happen on this machine: every authorize answers cancel() on the main thread. */
public class SsoHandler {
	private final Activity activity;

	public SsoHandler(Activity activity) {
		this.activity = activity;
	}

	public void authorize(final WbAuthListener listener) {
		if (listener == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.cancel();
			}
		});
	}

	public void authorizeClientSso(WbAuthListener listener) {
		authorize(listener);
	}

	public void authorizeWeb(WbAuthListener listener) {
		authorize(listener);
	}

	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
