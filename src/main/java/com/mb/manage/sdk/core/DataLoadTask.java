/*
 * Loads page 1 of the platform home data on whatever thread runs it, then passes the response, the
 * MengBaoMainData type and the callback to AppApi.deliver.
 */
package com.mb.manage.sdk.core;

import com.mb.manage.sdk.interfaces.RefreshCallback;
import com.mb.manage.sdk.model.MengBaoMainData;

/**
 * <pre>
 * 加载管理平台首页的数据（第 1 页），在调用它的线程上请求，结果在主线程回调
 * </pre>
 */
public class DataLoadTask implements Runnable {

	private final RefreshCallback<MengBaoMainData> callback;

	public DataLoadTask(RefreshCallback<MengBaoMainData> callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		AppApi.getInstance().deliver(AppApi.getInstance().load("list", "page=1&version="), MengBaoMainData.class, callback);
	}
}
