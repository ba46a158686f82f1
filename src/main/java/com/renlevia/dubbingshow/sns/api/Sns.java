/*
 * Process-wide OAuth2 client for one platform. It is configured through the setters, then used to
 * sign in through a web dialog and to call the signed REST endpoint. authorize opens the sign-in
 * page in an SnsDialog and reads access_token and expires_in from the callback address, storing
 * them in this singleton. requestInOAuth2 then uses that token and the secret to sign each call.
 * The setters must run before authorize or a request, since the URLs, key and secret are read from
 * fields at call time.
 */
package com.renlevia.dubbingshow.sns.api;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.TreeSet;

/**
 * OAuth2 开放平台（人人）的授权和接口请求。授权用 SnsDialog 打开授权页，
 * 回调地址的 # 后带回 access_token 和 expires_in。
 */
public class Sns {

	/**
	 * Created lazily under the class lock; all users share one configuration and one token.
	 */
	private static Sns instance;

	private String tag;
	private String apiKey;
	private String secret;
	private String authorizeUrl;
	private String tokenUrl;
	private String callbackUrl;
	private String restUrl;
	private String accessToken;
	/**
	 * An absolute time in milliseconds, or 0 when the server sent no expiry.
	 */
	private long accessExpires;

	public static synchronized Sns getInstance() {
		if (instance == null) {
			instance = new Sns();
		}
		return instance;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public void setConsumer(String apiKey, String secret) {
		this.apiKey = apiKey;
		this.secret = secret;
	}

	public void setOAuth2Url(String authorizeUrl, String tokenUrl) {
		this.authorizeUrl = authorizeUrl;
		this.tokenUrl = tokenUrl;
	}

	public void setCallbackUrl(String callbackUrl) {
		this.callbackUrl = callbackUrl;
	}

	public void setRestUrl(String restUrl) {
		this.restUrl = restUrl;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public String getAccessToken() {
		return accessToken;
	}

	/**
	 * token 到期的时间（毫秒）
	 */
	public long getAccessExpires() {
		return accessExpires;
	}

	/**
	 * 打开授权页
	 * @param forceLogin 为 true 时即使已登录也要求重新输入帐号
	 */
	public void authorize(Activity activity, String[] permissions, final SnsOauthListener listener, boolean forceLogin) {
		// Permissions are joined with spaces and encoded into scope; forceLogin only appends
		// x_renew=true.
		String url = authorizeUrl + "?client_id=" + apiKey + "&redirect_uri=" + Uri.encode(callbackUrl)
				+ "&response_type=token&display=touch&scope=" + Uri.encode(TextUtils.join(" ", permissions))
				+ (forceLogin ? "&x_renew=true" : "");
		new SnsDialog(activity, url, new SnsDialogListener() {
			@Override
			public int onPageBegin(String url) {
				// The callback address is marked PROCCESSED and any other address DIALOG_PROCCESS.
				return url.startsWith(callbackUrl) ? PROCCESSED : DIALOG_PROCCESS;
			}

			@Override
			public boolean onPageStart(String url) {
				// Only the callback address is handled here; returning false leaves every other
				// page to the dialog.
				if (!url.startsWith(callbackUrl)) {
					return false;
				}
				Bundle values = Util.parseUrl(url);
				String error = values.getString("error");
				// login_denied is reported as a cancelled login, any other error as a general
				// cancel, and only an error-free result stores the token.
				if ("login_denied".equals(error)) {
					listener.onAuthCancelLogin();
				} else if (error != null) {
					listener.onAuthCancel(values);
				} else {
					accessToken = values.getString("access_token");
					String expiresIn = values.getString("expires_in");
					// expires_in is in seconds; for example, "3600" gives now plus 3,600,000 ms,
					// and an empty value gives 0.
					accessExpires = TextUtils.isEmpty(expiresIn) ? 0
							: System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000L;
					listener.onAuthComplete(values);
				}
				return true;
			}

			@Override
			public void onReceivedError(int errorCode, String description, String failingUrl) {
				listener.onAuthError(new SnsOauthError(errorCode, description, failingUrl));
			}

			@Override
			public void onPageFinished(String url) {
			}
		}).show();
	}

	/**
	 * 带 access_token 和签名调用 REST 接口；filePath 不为空时以 multipart 上传该文件（upload 字段）
	 */
	public String requestInOAuth2(Bundle params, String filePath) throws IOException {
		// The token, and v=1.0 when v is absent, are added before signing, so both are covered by
		// the signature.
		params.putString("access_token", accessToken);
		if (!params.containsKey("v")) {
			params.putString("v", "1.0");
		}
		StringBuilder sb = new StringBuilder();
		// Keys are sorted and joined as key=value with no separator, then the secret is appended;
		// access_token=t and v=1.0 sign the string access_token=tv=1.0 followed by the secret,
		// hashed with md5.
		for (String key : new TreeSet<String>(params.keySet())) {
			sb.append(key).append("=").append(params.getString(key));
		}
		sb.append(secret);
		params.putString("sig", Util.md5(sb.toString()));
		// With no file, the signed parameters go out as an ordinary form POST.
		if (TextUtils.isEmpty(filePath)) {
			return Util.openUrl(restUrl, "POST", params);
		}
		String boundary = "----sns" + System.currentTimeMillis();
		HttpURLConnection conn = (HttpURLConnection) new URL(restUrl).openConnection();
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		DataOutputStream out = new DataOutputStream(conn.getOutputStream());
		// Every parameter, including sig, becomes its own form-data part before the file part.
		for (String key : params.keySet()) {
			out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + key + "\"\r\n\r\n"
					+ params.getString(key) + "\r\n").getBytes("UTF-8"));
		}
		File file = new File(filePath);
		out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"upload\"; filename=\""
				+ file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
		InputStream in = new FileInputStream(file);
		byte[] buf = new byte[4096];
		int n;
		while ((n = in.read(buf)) != -1) {
			out.write(buf, 0, n);
		}
		in.close();
		out.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
		out.close();
		// An HTTP status of 400 or more is still read as text from the error stream instead of
		// throwing.
		return Util.read(conn.getResponseCode() >= 400 ? conn.getErrorStream() : conn.getInputStream());
	}
}
