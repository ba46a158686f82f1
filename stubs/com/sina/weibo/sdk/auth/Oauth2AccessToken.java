// Stands in for the Weibo SDK's Oauth2AccessToken (com.sina.weibo.sdk.auth): a plain stand-in, no registry serves this version's API.
package com.sina.weibo.sdk.auth;

import android.os.Bundle;
import android.text.TextUtils;

/** A token, its expiry (absolute, ms) and its user id. */
public class Oauth2AccessToken {
	private String token = "";
	private String uid = "";
	private String refreshToken = "";
	private long expiresTime;
	private final Bundle bundle = new Bundle();

	public Oauth2AccessToken() {
	}

	/** From a token response's JSON text (access_token, expires_in, uid), or from a bare token. */
	public Oauth2AccessToken(String responseText) {
		if (responseText == null) {
			return;
		}
		try {
			org.json.JSONObject json = new org.json.JSONObject(responseText);
			token = json.optString("access_token");
			uid = json.optString("uid");
			refreshToken = json.optString("refresh_token");
			setExpiresIn(json.optString("expires_in"));
		} catch (org.json.JSONException e) {
			token = responseText;
		}
	}

	/** expiresIn is in seconds from now. */
	public Oauth2AccessToken(String token, String expiresIn) {
		this.token = token;
		setExpiresIn(expiresIn);
	}

	public boolean isSessionValid() {
		return !TextUtils.isEmpty(token) && expiresTime > System.currentTimeMillis();
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getRefreshToken() {
		return refreshToken;
	}

	public void setRefreshToken(String refreshToken) {
		this.refreshToken = refreshToken;
	}

	public long getExpiresTime() {
		return expiresTime;
	}

	public void setExpiresTime(long expiresTime) {
		this.expiresTime = expiresTime;
	}

	public void setExpiresIn(String expiresIn) {
		if (!TextUtils.isEmpty(expiresIn) && !"0".equals(expiresIn)) {
			try {
				expiresTime = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000L;
			} catch (NumberFormatException e) {
				expiresTime = 0;
			}
		}
	}

	public Bundle getBundle() {
		return bundle;
	}
}
