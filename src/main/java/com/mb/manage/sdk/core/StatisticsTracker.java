/*
 * Keeps statistics events in an in-memory queue until they are uploaded. record() builds a JSON
 * object of event name, current page and values and queues it with a millisecond timestamp;
 * takeLogs() drains the queue and restoreLogs() puts a failed batch back. The static queue and the
 * single instance's page name are shared by all callers.
 */
package com.mb.manage.sdk.core;

import android.content.Context;

import com.mb.manage.sdk.model.MengBaoDBLog;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * <pre>
 * 统计：每个事件记为一条日志（事件名、当前页面、参数），由 UploadLogTask 定时上传
 * </pre>
 */
public class StatisticsTracker {

	private static final StatisticsTracker instance = new StatisticsTracker();

	/**
	 * A concurrent queue lets events be recorded from any thread while an upload drains it.
	 */
	private static final ConcurrentLinkedQueue<MengBaoDBLog> logs = new ConcurrentLinkedQueue<MengBaoDBLog>();

	private String pageName;

	public static StatisticsTracker getInstance() {
		return instance;
	}

	public void setPageName(String pageName) {
		this.pageName = pageName;
	}

	/** 记一条日志 */
	public static void record(String event, String... values) {
		// A JSONException from building the entry is rethrown unchecked, so callers need no try
		// block.
		try {
			JSONObject info = new JSONObject();
			info.put("event", event);
			info.put("page", instance.pageName);
			info.put("values", new JSONArray(Arrays.asList(values)));
			logs.add(new MengBaoDBLog(String.valueOf(System.currentTimeMillis()), info.toString()));
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** 取出全部待上传的日志 */
	public static List<MengBaoDBLog> takeLogs() {
		List<MengBaoDBLog> list = new ArrayList<MengBaoDBLog>();
		MengBaoDBLog log;
		// poll() returns null once the queue is empty, which ends the loop; logs added while it
		// runs may be taken too.
		while ((log = logs.poll()) != null) {
			list.add(log);
		}
		return list;
	}

	/** 上传失败的日志放回去，下次再传 */
	public static void restoreLogs(List<MengBaoDBLog> list) {
		logs.addAll(list);
	}

	public void onInstalled(Context context, String id, String name, String version) {
		record("installed", id, name, version);
	}

	public static void onPause(Context context) {
		record("pause", context.getClass().getSimpleName());
	}

	public static void onResume(Context context) {
		record("resume", context.getClass().getSimpleName());
	}

	public static void onPageStart(Context context, String page) {
		record("pageStart", page);
	}

	public static void onViewImage(Context context) {
		record("viewImage");
	}

	public static void onDownloadClick(Context context, String id, String name) {
		record("download", id, name);
	}
}
