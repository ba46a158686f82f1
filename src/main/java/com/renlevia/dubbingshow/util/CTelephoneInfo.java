/*
 * Process-wide holder for the IMEI of the first two SIM slots: callers get the single instance,
 * call setCTelephoneInfo to read both slots, then read the values from the getters, which return
 * null until that call.
 */
package com.renlevia.dubbingshow.util;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * 双卡手机两张卡的 IMEI
 */
public class CTelephoneInfo {
	private static CTelephoneInfo instance;

	private Context mContext;
	private String imeiSIM1;
	private String imeiSIM2;

	private CTelephoneInfo(Context context) {
		// Holds the application context so the long-lived singleton does not keep an activity
		// alive.
		this.mContext = context.getApplicationContext();
	}

	/**
	 * Only the first caller's context is used; later context arguments are ignored.
	 */
	public static synchronized CTelephoneInfo getInstance(Context context) {
		if (instance == null) {
			instance = new CTelephoneInfo(context);
		}
		return instance;
	}

	/**
	 * 读取卡槽 0、1 的 IMEI（没有权限或没有该卡槽时为 null）
	 */
	public void setCTelephoneInfo() {
		TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
		imeiSIM1 = imei(tm, 0);
		imeiSIM2 = imei(tm, 1);
	}

	private static String imei(TelephonyManager tm, int slot) {
		// Any exception, such as a missing permission or a slot that does not exist, yields null
		// for that slot only.
		try {
			return tm.getImei(slot);
		} catch (Exception e) {
			return null;
		}
	}

	public String getImeiSIM1() {
		return imeiSIM1;
	}

	public String getImeiSIM2() {
		return imeiSIM2;
	}
}
