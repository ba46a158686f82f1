package com.mb.manage.sdk.task;

import android.content.Context;

import com.mb.manage.sdk.core.StatisticsTracker;

/**
 * <pre>
 * 记录宿主通过 sdk 入口做的操作
 * </pre>
 */
public class ActionRecorder {

	private static final ActionRecorder instance = new ActionRecorder();

	public static ActionRecorder getInstance() {
		return instance;
	}

	/**
	 * @param gameId 游戏id
	 * @param action 操作类型，0 为打开游戏详情
	 * @param extraDatas 宿主附带的数据
	 */
	public void record(Context context, String gameId, String action, String extraDatas) {
		StatisticsTracker.record("action", gameId, action, extraDatas);
	}
}
