package com.renlevia.dubbingshow.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * All values live in the SettingUtil.DUBBINGSHOW preferences file under keys built as a prefix
 * plus the numeric id.
 */
public class PiaXiSettingUtil {

	private static SharedPreferences sharedPreferences;
	private static SharedPreferences.Editor editor;

	/**
	 * These prefixes are non-final statics; changing one at runtime leaves values stored under the
	 * old keys unreachable.
	 */
	public static String ANCHOR_LIVEID = "anchor_";
	public static String ANCHOR_LIVE_SHOW= "anchor_show_";
	public static String LIVEID = "";
	public static String LIVE_SHOW = "_show";


	/**
	 * 跟进ANCHOR_LIVEID + liveId得到对飙直播id
	 *
	 * @param context 上下文
	 * @param liveId 主播id
	 */
	public static int getPiaLiveId(Context context, int liveId) {
		// Gives 0 when nothing has been stored for this id.
		return getIntSetting(context, ANCHOR_LIVEID+liveId, 0);
	}

	/**
	 * 跟进ANCHOR_LIVEID + liveId设置对飙直播id
	 *
	 * @param context 上下文
	 * @param liveId 主播id
	 */
	public static void setPiaLiveId(Context context, int pialiveid, int liveId) {
		setIntSetting(context, ANCHOR_LIVEID+liveId, pialiveid);
	}

	/**
	 * 根据ANCHOR_LIVE_SHOW + liveId判断本地记录直播是否结束
	 *
	 * @param context 上下文
	 * @param liveId 主播id
	 */
	public static boolean getLiveShow(Context context, int liveId) {
		// Gives false when nothing has been stored for this id.
		return getSetting(context, ANCHOR_LIVE_SHOW+liveId, false);
	}

	/**
	 * 根据ANCHOR_LIVE_SHOW + liveId记录直播是否结束
	 *
	 * @param context 上下文
	 * @param is_show 是否结束
	 * @param liveId 主播id
	 */
	public static void setLiveShow(Context context, boolean is_show, int liveId) {
		// Boolean and int values use different prefixes, e.g. id 5 gives "anchor_show_5" and
		// "anchor_5"; reading a key stored with the other type makes SharedPreferences throw
		// ClassCastException.
		setSetting(context, ANCHOR_LIVE_SHOW+liveId, is_show);
	}

	/**
	 * 跟进LIVEID+liveId得到对飙直播id
	 *
	 * @param context 上下文
	 * @param liveId 直播id
	 */
	public static int getN0tloginPiaLiveId(Context context, int liveId) {
		return getIntSetting(context, LIVEID+liveId, 0);
	}

	/**
	 * 跟进LIVEID+liveId设置对飙直播id
	 *
	 * @param context 上下文
	 * @param liveId 直播id
	 */
	public static void setN0tloginPiaLiveId(Context context, int haveId, int liveId) {
		setIntSetting(context, LIVEID+liveId, haveId);
	}

	/**
	 * 根据LIVE_SHOW + liveId判断本地记录直播是否结束
	 *
	 * @param context 上下文
	 * @param liveId 直播id
	 */
	public static boolean getN0tloginLiveShow(Context context, int liveId) {
		return getSetting(context, LIVE_SHOW+liveId, false);
	}

	/**
	 * 根据LIVE_SHOW + liveId记录直播是否结束
	 *
	 * @param context 上下文
	 * @param is_show 是否结束
	 * @param liveId 直播id
	 */
	public static void setN0tloginLiveShow(Context context, boolean is_show, int liveId) {
		setSetting(context, LIVE_SHOW+liveId, is_show);
	}

	/**
	 * 根据type判断本地记录对应的值
	 * 
	 * @param context 上下文
	 * @param type 设置的类型
	 */
	public static boolean getSetting(Context context, String type, boolean falg) {
		sharedPreferences = context.getSharedPreferences(
				SettingUtil.DUBBINGSHOW, Context.MODE_PRIVATE);

		return sharedPreferences.getBoolean(type,
				falg);
	}
	
	/**
	 * 根据type判断本地记录对应的值
	 * 
	 * @param context 上下文
	 * @param type 设置的类型
	 */
	public static int getIntSetting(Context context, String type, int count) {
		sharedPreferences = context.getSharedPreferences(
				SettingUtil.DUBBINGSHOW, Context.MODE_PRIVATE);
		
		return sharedPreferences.getInt(type,
				count);
	}
	
	/**
	 * 根据type设置本地对应的值
	 * 
	 * @param context 上下文
	 * @param type 设置的类型
	 * @param intValue 设置的值
	 */
	public static void setIntSetting(Context context,String type,int intValue) {
		editor = context.getSharedPreferences(SettingUtil.DUBBINGSHOW,
				Context.MODE_PRIVATE).edit();
		editor.putInt(type, intValue);
		// commit() writes synchronously, so the value is on disk before this method returns.
		editor.commit();
	}
	
	/**
	 * 根据type设置本地对应的值
	 * 
	 * @param context 上下文
	 * @param type 设置的类型
	 * @param falg 设置的值
	 */
	public static void setSetting(Context context,String type,boolean falg) {
		editor = context.getSharedPreferences(SettingUtil.DUBBINGSHOW,
				Context.MODE_PRIVATE).edit();
		editor.putBoolean(type, falg);
		// Like setIntSetting, this blocks the calling thread until the write finishes.
		editor.commit();
	}
}
