/*
 * Sends the init request on the thread that runs it, then hands the response, the MengBaoResult
 * type and the callback to AppApi.deliver.
 */
package com.mb.manage.sdk.task;

import com.mb.manage.sdk.core.AppApi;
import com.mb.manage.sdk.interfaces.RefreshCallback;
import com.mb.manage.sdk.model.MengBaoResult;

/**
 * <pre>
 * 向平台登记初始化，在调用它的线程上请求，结果在主线程回调
 * </pre>
 */
public class InitTask implements Runnable {

	private final RefreshCallback<MengBaoResult> callback;

	public InitTask(RefreshCallback<MengBaoResult> callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		AppApi.getInstance().deliver(AppApi.getInstance().load("init", ""), MengBaoResult.class, callback);
	}
}
