/*
 * Holds process-wide static SDK state: the application context, platform identifier, statistics
 * type, UI settings and one concurrent map of download records. setPlatform and setStatisticsType
 * write through to a private SharedPreferences file and init reads both back, so init or
 * setContext must run before either setter. getSignSource returns the platform, and
 * getDownloadInfos and getDownloadTasks return the same map.
 */
package com.mb;

import android.content.Context;
import android.content.SharedPreferences;

import com.mb.manage.sdk.eum.StatisticsEnum;
import com.mb.manage.sdk.model.MengBaoDownloadInfo;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * <pre>
 * sdk 的全局状态：上下文、平台标识、统计类型、界面设置与下载记录。
 * 平台标识与统计类型同时存入 SharedPreferences，进程重建后由 init 取回。
 * </pre>
 */
public class MengBaoSdk {

	private static final String PREFS = "mengbao_sdk";

	/** 管理平台的标题，为空时用默认标题 */
	public static String title;

	/** 是否在标题栏显示宿主应用的图标 */
	public static boolean showIcon = true;

	private static Context context;

	private static String platform;

	private static StatisticsEnum statisticsType = StatisticsEnum.ALL;

	/** 游戏id -> 下载记录 */
	private static final ConcurrentMap<Integer, MengBaoDownloadInfo> downloadInfos = new ConcurrentHashMap<Integer, MengBaoDownloadInfo>();

	/** 进程重建后恢复上下文、平台标识与统计类型 */
	public static void init(Context ctx) {
		// Keeps the application context so the static field does not pin an Activity.
		context = ctx.getApplicationContext();
		SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		platform = sp.getString("platform", null);
		// With nothing saved the type is ALL; a saved name that is no longer an enum constant
		// makes valueOf throw.
		statisticsType = StatisticsEnum.valueOf(sp.getString("statisticsType", StatisticsEnum.ALL.name()));
	}

	public static Context getContext() {
		return context;
	}

	public static void setContext(Context ctx) {
		context = ctx.getApplicationContext();
	}

	public static String getPlatform() {
		return platform;
	}

	public static void setPlatform(String value) {
		platform = value;
		// commit writes synchronously, so the value is stored when the setter returns.
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString("platform", value).commit();
	}

	/** 签名的来源即平台标识 */
	public static String getSignSource() {
		return platform;
	}

	public static StatisticsEnum getStatisticsType() {
		return statisticsType;
	}

	public static void setStatisticsType(StatisticsEnum type) {
		statisticsType = type;
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString("statisticsType", type.name()).commit();
	}

	public static ConcurrentMap<Integer, MengBaoDownloadInfo> getDownloadInfos() {
		return downloadInfos;
	}

	/** 本次运行中下载过的游戏，与下载记录相同 */
	public static ConcurrentMap<Integer, MengBaoDownloadInfo> getDownloadTasks() {
		return downloadInfos;
	}
}
