/*
 * Client for the platform's HTTP JSON interface. request runs load on a new thread; send builds
 * the URL from baseUrl, the path, the saved platform and a query, and wraps errno, errmsg and data
 * into a MengBaoResult. deliver then parses data with Gson into the requested type and posts
 * success or failure to the main thread. Until baseUrl is set, send returns an error result
 * instead of connecting.
 */
package com.mb.manage.sdk.core;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.mb.MengBaoSdk;
import com.mb.manage.sdk.interfaces.RefreshCallback;
import com.mb.manage.sdk.model.MengBaoAdGame;
import com.mb.manage.sdk.model.MengBaoAppDetails;
import com.mb.manage.sdk.model.MengBaoMainData;
import com.mb.manage.sdk.model.MengBaoResult;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * <pre>
 * 平台接口。每个接口返回 {"errno":1000,"errmsg":"","data":...}，errno 为 1000 时成功，
 * data 按接口解析为对应的类。平台地址不在代码里，由宿主设置 baseUrl。
 * </pre>
 */
public class AppApi {

	/** 平台接口的地址，以 / 结尾 */
	public static String baseUrl;

	private static final AppApi instance = new AppApi();

	/**
	 * Bound to the main looper so results from worker threads reach callbacks on the UI thread.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	/** 外链游戏自己声明了 pic：解析推广游戏时跳过父类的同名字段，只填外链游戏自己的 */
	private static final Gson extensionGson = new GsonBuilder().setExclusionStrategies(new ExclusionStrategy() {
		@Override
		public boolean shouldSkipField(FieldAttributes f) {
			// Gson rejects a class whose hierarchy declares the same field name twice, so without
			// skipping the parent's pic, parsing the subclass would fail.
			return f.getDeclaringClass() == MengBaoAppDetails.class && "pic".equals(f.getName());
		}

		@Override
		public boolean shouldSkipClass(Class<?> clazz) {
			return false;
		}
	}).create();

	public static AppApi getInstance() {
		return instance;
	}

	/** 游戏列表，page 从 1 开始 */
	public void requestAppList(int page, String version, RefreshCallback<MengBaoMainData> callback) {
		// Example: page 2 with version 1.0 gives the query page=2&version=1.0; a null version is
		// sent as empty.
		request("list", "page=" + page + "&version=" + encode(version), MengBaoMainData.class, callback);
	}

	/** 推广的游戏 */
	public void requestExtension(String version, RefreshCallback<MengBaoAdGame> callback) {
		request("extension", "version=" + encode(version), MengBaoAdGame.class, callback);
	}

	/** 在后台线程请求，结果在主线程回调 */
	public <T> void request(final String path, final String query, final Class<T> type, final RefreshCallback<T> callback) {
		// Each call starts its own thread; the callback itself is always posted to the main thread
		// by deliver.
		new Thread(new Runnable() {
			@Override
			public void run() {
				deliver(load(path, query), type, callback);
			}
		}).start();
	}

	/** 把结果的 data 解析为 type 后在主线程回调 */
	public <T> void deliver(final MengBaoResult result, final Class<T> type, final RefreshCallback<T> callback) {
		T data = null;
		String errmsg = result.getErrmsg();
		if (result.isSuccess()) {
			try {
				// A MengBaoResult target gets the whole result unparsed; MengBaoAdGame uses the
				// Gson with the pic exclusion; other types use a plain Gson on the data text.
				data = type == MengBaoResult.class ? type.cast(result) : (type == MengBaoAdGame.class ? extensionGson : new Gson()).fromJson(result.getData(), type);
			} catch (Exception e) {
				// A parse error becomes a failure carrying the exception text.
				errmsg = e.toString();
			}
		}
		final T value = data;
		final String message = errmsg;
		handler.post(new Runnable() {
			@Override
			public void run() {
				// A null value means failure, so a success whose data is missing, which Gson
				// parses to null, reaches onFailure with the server's errmsg.
				if (value != null) {
					callback.onSuccess(value);
				} else {
					callback.onFailure(message);
				}
			}
		});
	}

	/** 同步 GET 请求 */
	public MengBaoResult load(String path, String query) {
		return send(path, query, null);
	}

	/** 同步 POST 表单请求 */
	public MengBaoResult post(String path, String body) {
		// Passes an empty query so nothing follows the platform parameter in the URL.
		return send(path, "", body);
	}

	/**
	 * Shared by GET and POST: a null body means GET. Every outcome, including network and JSON
	 * errors, comes back as a MengBaoResult rather than an exception.
	 */
	private MengBaoResult send(String path, String query, String body) {
		if (baseUrl == null) {
			return MengBaoResult.error("no server");
		}
		HttpURLConnection connection = null;
		try {
			// Example: baseUrl + "list?platform=p&page=1&version=v"; the platform is always the
			// first parameter, and an unset platform is sent empty.
			String url = baseUrl + path + "?platform=" + encode(MengBaoSdk.getPlatform()) + (query.length() > 0 ? "&" + query : "");
			connection = (HttpURLConnection) new URL(url).openConnection();
			// A timeout raises an exception that the catch below turns into an error result.
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(15000);
			if (body != null) {
				connection.setDoOutput(true);
				connection.setRequestMethod("POST");
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream out = connection.getOutputStream();
				out.write(body.getBytes("UTF-8"));
				out.close();
			}
			// Any status other than 200 becomes an error result carrying the code, without reading
			// the body.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return MengBaoResult.error("HTTP " + connection.getResponseCode());
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int count;
			while ((count = in.read(buffer)) != -1) {
				bytes.write(buffer, 0, count);
			}
			in.close();
			// The whole body is read into memory and parsed as one JSON object; a missing errno
			// reads as 0 and a missing errmsg as an empty string.
			JSONObject json = new JSONObject(bytes.toString("UTF-8"));
			MengBaoResult result = new MengBaoResult(json.optInt("errno"), json.optString("errmsg"));
			// data is kept as JSON text, object or array alike, for deliver to hand to Gson; a
			// missing key or JSON null gives null.
			result.setData(json.isNull("data") ? null : json.get("data").toString());
			return result;
		} catch (Exception e) {
			return MengBaoResult.error(e.toString());
		} finally {
			if (connection != null) {
				// Runs on every path once a connection was opened, including early error returns.
				connection.disconnect();
			}
		}
	}

	public static String encode(String value) {
		try {
			// Null becomes an empty string; UTF-8 is always supported, so the catch only satisfies
			// the checked exception.
			return value == null ? "" : URLEncoder.encode(value, "UTF-8");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
