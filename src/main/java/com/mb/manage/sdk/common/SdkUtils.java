/*
 * Thin aliases used by the SDK entry: getString defers to getLocalizedString, and createSign
 * returns the MD5 hex of the platform string, the same value getSign gives.
 */
package com.mb.manage.sdk.common;

import android.content.Context;

/**
 * <pre>
 * sdk 入口用到的工具方法
 * </pre>
 */
public class SdkUtils extends MengBaoUtils {

	public static String getString(Context context, String name) {
		return getLocalizedString(context, name);
	}

	/** 打开管理平台时附带的签名，界面用 MengBaoUtils.getSign 校验 */
	public static String createSign(String platform) {
		return getSign(platform);
	}
}
