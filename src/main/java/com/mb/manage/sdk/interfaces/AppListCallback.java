package com.mb.manage.sdk.interfaces;

/**
 * <pre>
 * 下载状态变化的回调，由 AppStateManager 在主线程调用
 * </pre>
 */
public interface AppListCallback {

	/**
	 * 开始或结束了一个下载，下载数变化
	 * 
	 * @param id 游戏id
	 */
	void onDownloadCountChanged(int id);

	/**
	 * 下载进度更新
	 * 
	 * @param id 游戏id
	 */
	void onDownloadUpdated(int id);

	/**
	 * 游戏状态变化（暂停、下载完成、安装）
	 * 
	 * @param id 游戏id
	 */
	void onAppStateChanged(int id);
}
