/*
 * Callbacks that tell a refresh header the pull state, the shown fraction and offset, and the last
 * refresh time. They also let the header show or hide itself and report its own height.
 */
package com.renlevia.dubbingshow.view.xrecycleview.callback;

/**
 * XRefreshView 的下拉头部：各刷新状态的显示
 */
public interface IHeaderCallBack {

	/**
	 * 正常状态（下拉刷新）
	 */
	void onStateNormal();

	/**
	 * 下拉超过头部高度（松开刷新）
	 */
	void onStateReady();

	/**
	 * 正在刷新
	 */
	void onStateRefreshing();

	/**
	 * 继续下拉
	 */
	void onStateNewPrompt();

	/**
	 * 继续下拉后松开
	 */
	void onStateNewReady();

	/**
	 * 刷新结束
	 */
	void onStateFinish(boolean success);

	/**
	 * 下拉时头部移动，headerMovePercent 为露出的比例
	 */
	void onHeaderMove(double headerMovePercent, int offsetY, int deltaY);

	void setRefreshTime(long lastRefreshTime);

	void hide();

	void show();

	int getHeaderHeight();
}
