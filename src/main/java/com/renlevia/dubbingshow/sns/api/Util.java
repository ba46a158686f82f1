/*
 * Helpers shared by the OAuth2 client: encoding a Bundle as a form query, reading callback
 * parameters, sending requests and reading replies as UTF-8 text, hex MD5 for signatures, and
 * clearing WebView cookies.
 */
package com.renlevia.dubbingshow.sns.api;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 开放平台接口的工具：url 参数编码、请求、md5 签名、清除网页 cookie
 */
public class Util {

	public static String encodeUrl(Bundle params) {
		StringBuilder sb = new StringBuilder();
		// A null Bundle gives an empty string, so openUrl then adds no query.
		if (params == null) {
			return "";
		}
		try {
			for (String key : params.keySet()) {
				if (sb.length() > 0) {
					sb.append("&");
				}
				// Values go through String.valueOf, so non-string values are sent as their text
				// form, and pairs follow the Bundle's key order.
				sb.append(URLEncoder.encode(key, "UTF-8")).append("=")
						.append(URLEncoder.encode(String.valueOf(params.get(key)), "UTF-8"));
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return sb.toString();
	}

	/**
	 * a=1&b=2 形式（也可带 # 或 ? 前的部分）解析成 Bundle
	 */
	public static Bundle decodeUrl(String s) {
		Bundle params = new Bundle();
		if (s != null) {
			for (String pair : s.split("&")) {
				// The split limit of 2 keeps any later = in the value, so a=b=c gives a key a with
				// the value b=c, and a key with no = gets an empty value.
				String[] kv = pair.split("=", 2);
				try {
					params.putString(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return params;
	}

	/**
	 * 回调地址中 # 后面（或 ? 后面）的参数
	 */
	public static Bundle parseUrl(String url) {
		Uri uri = Uri.parse(url);
		// Query values are read first and fragment values are added after them, so on a duplicate
		// key the fragment wins.
		Bundle b = decodeUrl(uri.getQuery());
		b.putAll(decodeUrl(uri.getFragment()));
		return b;
	}

	public static String openUrl(String url, String method, Bundle params) throws IOException {
		String query = encodeUrl(params);
		// For GET the parameters go in the address; for POST they are sent as a form-encoded body.
		if ("GET".equals(method) && query.length() > 0) {
			url = url + "?" + query;
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setRequestMethod(method);
		if ("POST".equals(method)) {
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream os = conn.getOutputStream();
			os.write(query.getBytes("UTF-8"));
			os.flush();
			os.close();
		}
		// A status of 400 or more returns the error body as text instead of throwing.
		InputStream is = conn.getResponseCode() >= 400 ? conn.getErrorStream() : conn.getInputStream();
		return read(is);
	}

	public static String read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// A null stream, as getErrorStream can give, reads as an empty string.
		if (in != null) {
			byte[] buf = new byte[1024];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			in.close();
		}
		return out.toString("UTF-8");
	}

	public static String md5(String string) {
		try {
			byte[] hash = MessageDigest.getInstance("MD5").digest(string.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : hash) {
				// Masking with 0xff keeps negative bytes from sign-extending, so each byte prints
				// as two lowercase hex digits, for example 0x0a as 0a, giving 32 characters in
				// all.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	public static void clearCookies(Context context) {
		// CookieSyncManager.createInstance is called first; it must exist before CookieManager is
		// used on older Android versions.
		CookieSyncManager.createInstance(context);
		CookieManager.getInstance().removeAllCookie();
	}
}
