// Stands in for the Weibo SDK's WbSdk (com.sina.weibo.sdk): a plain stand-in, no registry serves this version's API.
package com.sina.weibo.sdk;

import android.content.Context;

import com.sina.weibo.sdk.auth.AuthInfo;

public final class WbSdk {
	private static AuthInfo authInfo;

	private WbSdk() {
	}

	public static void install(Context context, AuthInfo info) {
		authInfo = info;
	}

	public static AuthInfo getAuthInfo() {
		return authInfo;
	}

	/** No Weibo client is installed here. */
	public static boolean isWbInstall(Context context) {
		return false;
	}
}
