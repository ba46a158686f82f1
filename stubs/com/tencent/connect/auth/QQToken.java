// Stands in for the QQ open SDK's QQToken (com.tencent.connect.auth): a plain stand-in, no registry serves this version's API.
package com.tencent.connect.auth;

import android.text.TextUtils;

public class QQToken {
	private final String appId;
	private String accessToken;
	private String openId;
	private long expireTimeMillis;

	public QQToken(String appId) {
		this.appId = appId;
	}

	public String getAppId() {
		return appId;
	}

	public String getAccessToken() {
		return accessToken;
	}

	/** expiresIn is in seconds from now. */
	public void setAccessToken(String token, String expiresIn) {
		accessToken = token;
		expireTimeMillis = 0;
		if (!TextUtils.isEmpty(expiresIn)) {
			try {
				expireTimeMillis = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000L;
			} catch (NumberFormatException ignored) {
			}
		}
	}

	public String getOpenId() {
		return openId;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	public boolean isSessionValid() {
		return !TextUtils.isEmpty(accessToken) && System.currentTimeMillis() < expireTimeMillis;
	}
}
