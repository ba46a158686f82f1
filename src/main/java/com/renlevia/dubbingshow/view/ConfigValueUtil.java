/*
 * Holds server-issued flags in static fields, each paired with a success flag so it is requested
 * again until one response succeeds. The two config keys share getConfigValue, which sends the key
 * to the GetConfigValue endpoint and hands the data string to a callback only when code is 0. The
 * user config uses a separate client and a URL built from the logged-in user's id and token.
 * Responses arrive asynchronously, so each flag stays false until its response is handled.
 */
package com.renlevia.dubbingshow.view;

import android.app.Activity;

import com.renlevia.dubbingshow.DubbingShowApplication;
import com.renlevia.dubbingshow.util.HttpConfig;
import com.evsavio.appsdk.AppSdk;
import com.evsavio.appsdk.http.HttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * 服务器下发的开关：是否走 PCDN、是否显示直播入口、当前用户是否圈子管理员。
 * 每次启动各取一次（StartActivity 清掉 *Success 后重新获取），成功后不再请求。
 */
public class ConfigValueUtil {

	/**
	 * GetConfigValue 接口的 key：1 为 PCDN，2 为直播入口
	 */
	private static final String KEY_PCDN = "1";
	private static final String KEY_LIVE = "2";

	public static boolean isPcdn = false;
	public static boolean isShowLive = false;
	public static boolean isCircleAdmin = false;

	/**
	 * Set true only after a code-0 response; failures leave it false so the next call retries.
	 */
	public static boolean padnSuccess = false;
	public static boolean liveSuccess = false;
	public static boolean circleAdminSuccess = false;

	private interface OnValue {
		void onValue(String value);
	}

	private static void getConfigValue(Activity activity, String key, final OnValue onValue) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("key", key);
		HttpClient.getNoNetCheck(activity, "Api/Film/GetConfigValue", params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				// A missing code reads as -1, so the callback does not run.
				if (response.optInt("code", -1) == 0) {
					onValue.onValue(response.optString("data"));
				}
			}
		}, false);
	}

	public static void getPcdnConfigValue(Activity activity) {
		if (padnSuccess) {
			return;
		}
		getConfigValue(activity, KEY_PCDN, new OnValue() {
			@Override
			public void onValue(String value) {
				// Only the exact string "1" turns the flag on; any other value, including an empty
				// one, sets it false yet still counts as success.
				isPcdn = "1".equals(value);
				padnSuccess = true;
			}
		});
	}

	public static void getLiveConfigValue(Activity activity) {
		if (liveSuccess) {
			return;
		}
		getConfigValue(activity, KEY_LIVE, new OnValue() {
			@Override
			public void onValue(String value) {
				isShowLive = "1".equals(value);
				liveSuccess = true;
			}
		});
	}

	/**
	 * 登录用户的配置，取其中的 is_circle_admin
	 */
	public static void getUserConfig(Activity activity, DubbingShowApplication application) {
		final AppSdk sdk = AppSdk.getInstance();
		// Nothing is requested when the flag is already fetched, no user is present, or the user
		// id is 0.
		if (circleAdminSuccess || sdk.getUser() == null || sdk.getUserid() == 0) {
			return;
		}
		String url = HttpConfig.GET_USER_CONFIG + "&uid=" + sdk.getUserid() + "&token=" + sdk.getToken();
		com.renlevia.dubbingshow.util.HttpClient.get(url, String.valueOf(sdk.getUserid()), null, new com.renlevia.dubbingshow.http.JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				JSONObject data = response.optJSONObject("data");
				if (response.optInt("code", -1) == 0 && data != null) {
					// A missing is_circle_admin reads as 0, which means not an admin.
					isCircleAdmin = data.optInt("is_circle_admin") == 1;
					circleAdminSuccess = true;
				}
			}
		});
	}
}
