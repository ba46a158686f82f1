// Stands in for the Weibo SDK's AccessTokenKeeper (com.sina.weibo.sdk.auth): a plain stand-in, no registry serves this version's API.
package com.sina.weibo.sdk.auth;

import android.content.Context;
import android.content.SharedPreferences;

/** Keeps the token in the app's preferences. */
public final class AccessTokenKeeper {
	private static final String PREFS = "com_weibo_sdk_android";

	private AccessTokenKeeper() {
	}

	public static void writeAccessToken(Context context, Oauth2AccessToken token) {
		if (context == null || token == null) {
			return;
		}
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
				.putString("uid", token.getUid())
				.putString("access_token", token.getToken())
				.putString("refresh_token", token.getRefreshToken())
				.putLong("expires_in", token.getExpiresTime())
				.apply();
	}

	public static Oauth2AccessToken readAccessToken(Context context) {
		Oauth2AccessToken token = new Oauth2AccessToken();
		// In this stub, a null context gives an empty token, whereas the Weibo SDK's keeper
		// returns null there.
		if (context == null) {
			return token;
		}
		SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		token.setUid(sp.getString("uid", ""));
		token.setToken(sp.getString("access_token", ""));
		token.setRefreshToken(sp.getString("refresh_token", ""));
		token.setExpiresTime(sp.getLong("expires_in", 0));
		return token;
	}

	public static void clear(Context context) {
		if (context != null) {
			context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().clear().apply();
		}
	}
}
