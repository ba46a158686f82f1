// Stands in for the Weibo SDK's AsyncWeiboRunner (com.sina.weibo.sdk.net): a plain stand-in; Weibo's servers are not reachable, so requests fail.
package com.sina.weibo.sdk.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.exception.WeiboException;

/** Sends nothing: each request reports a WeiboException to its listener on the main thread. */
public class AsyncWeiboRunner {

	public AsyncWeiboRunner(Context context) {
	}

	public void requestAsync(final String url, WeiboParameters params, String httpMethod, final RequestListener listener) {
		if (listener == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onWeiboException(new WeiboException("Weibo is not reachable: " + url));
			}
		});
	}
}
