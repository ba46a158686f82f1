package com.renlevia.dubbingshow.util;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import org.json.JSONObject;

public class UmengUtil {

	/**
	 * Returns JSON with mac and device_id. An empty device_id falls back to a real MAC, then to
	 * ANDROID_ID. Any exception, such as a missing permission, yields null.
	 */
	public static String getDeviceInfo(Context context) {
		try {
			JSONObject json = new JSONObject();
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String device_id = tm.getDeviceId();

			WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			String mac = wifi.getConnectionInfo().getMacAddress();
			json.put("mac", mac);
			if (TextUtil.isEmpty(device_id) && !"02:00:00:00:00:00".equals(mac)) {
				device_id = mac;
			}
			if (TextUtil.isEmpty(device_id)) {
				device_id = android.provider.Settings.Secure.getString(context.getContentResolver(),
						android.provider.Settings.Secure.ANDROID_ID);
			}
			json.put("device_id", device_id);
			Logger.d("getDeviceInfo", "device_id =" + device_id + "mac =" + mac);

			String deviceInfo = json.toString();
			return deviceInfo;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

}
