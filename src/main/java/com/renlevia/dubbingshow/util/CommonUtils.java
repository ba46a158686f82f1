/*
 * Static helpers for network state, external storage state, toasts, version values, offline source
 * cleanup and name validation; the network checks share one lookup of the active network, and the
 * name checks are whole-string regular expressions.
 */
package com.renlevia.dubbingshow.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.widget.Toast;

import java.util.regex.Pattern;

public class CommonUtils {

	private static NetworkInfo getActiveNetworkInfo(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Null when the service is missing or no network is active; each network check below then
		// returns false.
		return cm == null ? null : cm.getActiveNetworkInfo();
	}

	/**
	 * 是否有可用的网络
	 */
	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		// A network that is available but not yet connected still counts here; isNetworkConnect is
		// the stricter check.
		return info != null && info.isAvailable();
	}

	/**
	 * 网络是否已连接
	 */
	public static boolean isNetworkConnect(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		return info != null && info.isConnected();
	}

	public static boolean isWifiConnected(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		// False whenever the active network is mobile, even if Wi-Fi is also on, because only the
		// active network is examined.
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	public static boolean isSDCardAvailable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static void showTipInfo(Context context, String info) {
		Toast.makeText(context, info, Toast.LENGTH_SHORT).show();
	}

	public static int getSDKVersion() {
		return Build.VERSION.SDK_INT;
	}

	public static String getVersionName(Context context) {
		return Util.getVersionName(context);
	}

	/**
	 * 删除离线素材的目录
	 */
	public static void deleteOfflineSource(String sourceId) {
		// The folder path is built by joining Common.SOURCE_DIR and the source id with a slash.
		Util.deleteFolderFile(Common.SOURCE_DIR + "/" + sourceId, true);
	}

	/**
	 * 中英文、数字、下划线或减号
	 */
	public static boolean isValidNickname2(String name) {
		// Pattern.matches must match the whole string and + needs at least one character, so an
		// empty name is invalid and a null name throws NullPointerException; the range u4e00 to
		// u9fa5 covers common CJK ideographs. Example: "ab_1-中" passes, "ab 1" fails.
		return Pattern.matches("[\\u4e00-\\u9fa5a-zA-Z0-9_\\-]+", name);
	}

	/**
	 * 中英文、数字、下划线、空格或减号
	 */
	public static boolean isValidNickname3(String name) {
		// The same set plus the plain space character, so "ab 1" passes here.
		return Pattern.matches("[\\u4e00-\\u9fa5a-zA-Z0-9_\\- ]+", name);
	}

	/**
	 * 中英文、数字
	 */
	public static boolean isValidNickname4(String name) {
		// "ab_1" fails here because underscore is not allowed.
		return Pattern.matches("[\\u4e00-\\u9fa5a-zA-Z0-9]+", name);
	}

	/**
	 * 空格、中英文、数字
	 */
	public static boolean isValidNickname5(String name) {
		return Pattern.matches("[\\u4e00-\\u9fa5a-zA-Z0-9 ]+", name);
	}

	/**
	 * 漫画名不能包含特殊符号：同 isValidNickname3
	 */
	public static boolean isValidCaricature(String name) {
		return isValidNickname3(name);
	}
}
