/*
 * Stores app settings in one private SharedPreferences file, with a typed getter and setter for
 * each key. A getter returns its default when the key has never been written, and every setter
 * commits before returning. setParam and getParam choose the preference type from the runtime type
 * of the value or the default; the named accessors fix the type for each key. A key has to be read
 * with the type it was written with, because SharedPreferences throws ClassCastException on a
 * mismatch.
 */
package com.renlevia.dubbingshow.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地设置，都存在 DUBBINGSHOW 这个 SharedPreferences 文件里
 */
public class SettingUtil {

	/**
	 * The name of the preferences file; every key in this class lives in it, so renaming it leaves
	 * the values stored so far unreachable.
	 */
	public static final String DUBBINGSHOW = "dubbingshow";
	/**
	 * 素材更新提示，后面接用户 id
	 */
	public static final String UPDATE_STATUS = "update_status_";
	/**
	 * 开屏广告下载到本地的路径
	 */
	public static final String AD_FILE_PATH = "ad_file_path";

	private static SharedPreferences sp(Context context) {
		// MODE_PRIVATE limits the file to this app. The preferences are looked up again on each
		// call rather than cached in a field.
		return context.getSharedPreferences(DUBBINGSHOW, Context.MODE_PRIVATE);
	}

	/**
	 * 按 value 的类型保存
	 */
	public static void setParam(Context context, String key, Object value) {
		SharedPreferences.Editor editor = sp(context).edit();
		// The checks run in the order Integer, Boolean, Long, Float. Anything else is stored via
		// toString, so a Double 1.5 is saved as the string "1.5", and a null value is passed to
		// putString as null.
		if (value instanceof Integer) {
			editor.putInt(key, (Integer) value);
		} else if (value instanceof Boolean) {
			editor.putBoolean(key, (Boolean) value);
		} else if (value instanceof Long) {
			editor.putLong(key, (Long) value);
		} else if (value instanceof Float) {
			editor.putFloat(key, (Float) value);
		} else {
			editor.putString(key, value == null ? null : value.toString());
		}
		// commit writes synchronously on the calling thread, and its success result is ignored.
		editor.commit();
	}

	/**
	 * 按默认值的类型读取
	 */
	public static Object getParam(Context context, String key, Object defaultValue) {
		SharedPreferences sp = sp(context);
		// The default decides which type is read back. A null or String default reads a string;
		// any other type, such as a Double, fails the String cast with ClassCastException.
		if (defaultValue instanceof Integer) {
			return sp.getInt(key, (Integer) defaultValue);
		} else if (defaultValue instanceof Boolean) {
			return sp.getBoolean(key, (Boolean) defaultValue);
		} else if (defaultValue instanceof Long) {
			return sp.getLong(key, (Long) defaultValue);
		} else if (defaultValue instanceof Float) {
			return sp.getFloat(key, (Float) defaultValue);
		}
		return sp.getString(key, (String) defaultValue);
	}

	public static boolean getSetting(Context context, String key, boolean defValue) {
		// Boolean reads go through here; a key that has never been written gives defValue.
		return sp(context).getBoolean(key, defValue);
	}

	public static void setSetting(Context context, String key, boolean value) {
		// Edit and commit are chained in one statement, and the boolean result of commit is
		// dropped.
		sp(context).edit().putBoolean(key, value).commit();
	}

	public static String getStringSetting(Context context, String key) {
		// A missing string key reads as "" rather than null, so callers can test length instead of
		// null.
		return sp(context).getString(key, "");
	}

	private static void setString(Context context, String key, String value) {
		sp(context).edit().putString(key, value).commit();
	}

	/**
	 * The private int helpers back every numeric setting below; each read falls back to the given
	 * default.
	 */
	private static int getInt(Context context, String key, int defValue) {
		return sp(context).getInt(key, defValue);
	}

	private static void setInt(Context context, String key, int value) {
		sp(context).edit().putInt(key, value).commit();
	}

	/**
	 * 视频自动播放：1024 仅 wifi，1025 总是，1026 从不
	 */
	public static int getPlaySet(Context context) {
		return getInt(context, "playset", 1024);
	}

	public static void setPlaySet(Context context, int playSet) {
		setInt(context, "playset", playSet);
	}

	public static int getMode(Context context) {
		// Falls back to Config.ModeDownload when no mode has been saved.
		return getInt(context, "mode", Config.ModeDownload);
	}

	public static void setMode(Context context, int mode) {
		setInt(context, "mode", mode);
	}

	public static String getLocation(Context context) {
		// The three location keys below are separate strings, and each reads as "" until it is
		// written.
		return getStringSetting(context, "location");
	}

	public static void setLocation(Context context, String location) {
		setString(context, "location", location);
	}

	public static String getNearLocation(Context context) {
		return getStringSetting(context, "nearlocation");
	}

	public static void setNearLocation(Context context, String location) {
		setString(context, "nearlocation", location);
	}

	public static String getRankLocation(Context context) {
		return getStringSetting(context, "ranklocation");
	}

	public static void setRankLocation(Context context, String location) {
		setString(context, "ranklocation", location);
	}

	public static boolean getBgSoundSiwtch(Context context) {
		// Background sound and shake sound both default to true until the user turns them off.
		return getSetting(context, "bgsound", true);
	}

	public static void setBgSoundSiwtch(Context context, boolean on) {
		setSetting(context, "bgsound", on);
	}

	public static boolean getShakeSoundSiwtch(Context context) {
		return getSetting(context, "shakesound", true);
	}

	public static void setShakeSoundSiwtch(Context context, boolean on) {
		setSetting(context, "shakesound", on);
	}

	/**
	 * 摇一摇找搭档的性别：0 不限
	 */
	public static int getShakeGender(Context context) {
		return getInt(context, "shakegender", 0);
	}

	public static void setShakeGender(Context context, Integer gender) {
		// gender is unboxed when passed to setInt, so a null Integer throws NullPointerException.
		setInt(context, "shakegender", gender);
	}

	public static boolean getRecordShaked(Context context) {
		// Reads false until it has been explicitly set to true.
		return getSetting(context, "recordshaked", false);
	}

	public static void setRecordShaked(Context context, boolean shaked) {
		setSetting(context, "recordshaked", shaked);
	}

	public static boolean getDubbingGuide(Context context) {
		// Both guide flags default to true and stay true until their setter writes false.
		return getSetting(context, "dubbingguide", true);
	}

	public static void setDubbingGuide(Context context, boolean show) {
		setSetting(context, "dubbingguide", show);
	}

	public static boolean getPreivewGuide(Context context) {
		// The getter and setter spell their method names differently, but both use the same key,
		// "previewguide".
		return getSetting(context, "previewguide", true);
	}

	public static void setPreviewGuide(Context context, boolean show) {
		setSetting(context, "previewguide", show);
	}

	public static boolean getGroupNoticeSwitch(Context context, String groupId) {
		// Each group has its own key, so group "12" uses "groupnotice_12". A group that has never
		// been set reads as on.
		return getSetting(context, "groupnotice_" + groupId, true);
	}

	public static void setGroupNoticeSwitch(Context context, boolean on, String groupId) {
		setSetting(context, "groupnotice_" + groupId, on);
	}

	public static String getUnionDate(Context context) {
		// Dates and times in this class are stored as plain strings; an unset one reads as "", and
		// any comparison is left to the caller.
		return getStringSetting(context, "uniondate");
	}

	public static void setUnionDate(Context context, String date) {
		setString(context, "uniondate", date);
	}

	public static boolean getUnionClick(Context context) {
		// Defaults to false until it is set.
		return getSetting(context, "unionclick", false);
	}

	public static void setUnionClick(Context context, boolean click) {
		setSetting(context, "unionclick", click);
	}

	public static String getSysmsgDate(Context context) {
		return getStringSetting(context, "sysmsgdate");
	}

	public static void setSysmsgDate(Context context, String date) {
		setString(context, "sysmsgdate", date);
	}

	public static String getShareTime(Context context) {
		return getStringSetting(context, "sharetime");
	}

	public static void setShareTime(Context context, String time) {
		setString(context, "sharetime", time);
	}

	public static String getExposureTime(Context context) {
		return getStringSetting(context, "exposuretime");
	}

	public static void setExposureTime(Context context, String time) {
		setString(context, "exposuretime", time);
	}

	public static String getMusicLiveList(Context context) {
		// The whole list is kept as a single string value; an unset list reads as "".
		return getStringSetting(context, "musiclivelist");
	}

	public static void setMusicLiveList(Context context, String list) {
		setString(context, "musiclivelist", list);
	}

	public static void setDynamicCount(Context context, int count) {
		// Stored as an int under "dynamiccount".
		setInt(context, "dynamiccount", count);
	}

	/**
	 * 直播状态（1、2 由直播页写入）
	 */
	public static int getPiaLiveStatu(Context context) {
		// Reads 0 when nothing has been written.
		return getInt(context, "pialivestatu", 0);
	}

	public static void setPiaLiveStatu(Context context, int statu) {
		setInt(context, "pialivestatu", statu);
	}

	public static String getDubbingChannel(Context context) {
		return getStringSetting(context, "dubbingchannel");
	}

	public static String getDubbingAcode(Context context) {
		return getStringSetting(context, "dubbingacode");
	}

	public static boolean isFirstShowRecommendBlue(Context context) {
		// Both recommend flags default to true and stay false once their setter has written false.
		return getSetting(context, "recommendblue", true);
	}

	public static void setFirstShowRecommendBlue(Context context, boolean first) {
		setSetting(context, "recommendblue", first);
	}

	public static boolean isFirstShowRecommendYellow(Context context) {
		return getSetting(context, "recommendyellow", true);
	}

	public static void setFirstShowRecommendYellow(Context context, boolean first) {
		setSetting(context, "recommendyellow", first);
	}

	// 用户的功能设置（消息提醒、隐私等），默认值同首页在服务器没有设置时写入的值

	public static int getUserConfigZan(Context context) {
		// zan, pinglun and fans default to 1; every other config key below defaults to 0.
		return getInt(context, "config_zan", 1);
	}

	public static void setUserConfigZan(Context context, int value) {
		setInt(context, "config_zan", value);
	}

	public static int getUserConfigPinglun(Context context) {
		return getInt(context, "config_pinglun", 1);
	}

	public static void setUserConfigPinglun(Context context, int value) {
		setInt(context, "config_pinglun", value);
	}

	public static int getUserConfigFans(Context context) {
		return getInt(context, "config_fans", 1);
	}

	public static void setUserConfigFans(Context context, int value) {
		setInt(context, "config_fans", value);
	}

	public static int getUserConfigTiezi(Context context) {
		// Tiezi, detail right, friend, live, share, right and draft all read 0 until a value is
		// stored.
		return getInt(context, "config_tiezi", 0);
	}

	public static void setUserConfigTiezi(Context context, int value) {
		setInt(context, "config_tiezi", value);
	}

	public static int getUserConfigDetailRight(Context context) {
		return getInt(context, "config_detailright", 0);
	}

	public static void setUserConfigDetailRight(Context context, int value) {
		setInt(context, "config_detailright", value);
	}

	public static int getUserConfigFriend(Context context) {
		return getInt(context, "config_friend", 0);
	}

	public static void setUserConfigFriend(Context context, int value) {
		setInt(context, "config_friend", value);
	}

	public static int getUserConfigLive(Context context) {
		return getInt(context, "config_live", 0);
	}

	public static void setUserConfigLive(Context context, int value) {
		setInt(context, "config_live", value);
	}

	public static int getUserConfigShare(Context context) {
		return getInt(context, "config_share", 0);
	}

	public static void setUserConfigShare(Context context, int value) {
		setInt(context, "config_share", value);
	}

	public static int getUserConfigRight(Context context) {
		return getInt(context, "config_right", 0);
	}

	public static void setUserConfigRight(Context context, int value) {
		setInt(context, "config_right", value);
	}

	public static int getUserConfigDraft(Context context) {
		return getInt(context, "config_draft", 0);
	}

	public static void setUserConfigDraft(Context context, int value) {
		setInt(context, "config_draft", value);
	}
}
