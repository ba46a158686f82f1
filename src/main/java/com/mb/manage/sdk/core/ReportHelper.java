/*
 * Forwards list-page events to StatisticsTracker. trackPage sets the tracker's current page, which
 * is stamped on every later log entry; the other methods record named events. Context is passed on
 * for lifecycle and page-start events and ignored by the methods that only record.
 */
package com.mb.manage.sdk.core;

import android.content.Context;

/**
 * <pre>
 * 管理平台列表页的统计，事件记入 StatisticsTracker
 * </pre>
 */
public class ReportHelper {

	private static final ReportHelper instance = new ReportHelper();

	public static ReportHelper getInstance() {
		return instance;
	}

	public void trackPage(String page) {
		StatisticsTracker.getInstance().setPageName(page);
	}

	public void trackPageView(Context context, String page) {
		StatisticsTracker.onPageStart(context, page);
	}

	public void onActivityResumed(Context context) {
		StatisticsTracker.onResume(context);
	}

	public void onActivityPaused(Context context) {
		StatisticsTracker.onPause(context);
	}

	/** 按了返回键 */
	public void onActivityEvent(Context context) {
		StatisticsTracker.record("back");
	}

	public void onAdDialogShown(Context context) {
		StatisticsTracker.record("adDialog");
	}

	public void onExitDialogShown(Context context) {
		StatisticsTracker.record("exitDialog");
	}

	public void trackAppInstall(Context context, String id, String name) {
		StatisticsTracker.onDownloadClick(context, id, name);
	}

	public void trackItemClick(Context context, String id, String name, String version, int position) {
		StatisticsTracker.record("itemClick", id, name, version, String.valueOf(position));
	}

	/** 离开列表页 */
	public void release() {
		// Clearing the page name means later logs carry no page until trackPage is called again.
		StatisticsTracker.getInstance().setPageName(null);
	}
}
