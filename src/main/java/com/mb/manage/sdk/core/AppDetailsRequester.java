/*
 * Requests one game's details from the server through the shared AppApi singleton, sending the id
 * as the "id" query parameter and handing the typed result to the callback.
 */
package com.mb.manage.sdk.core;

import com.mb.manage.sdk.interfaces.RefreshCallback;
import com.mb.manage.sdk.model.MengBaoAppDetails;

/**
 * <pre>
 * 请求一个游戏的详情
 * </pre>
 */
public class AppDetailsRequester {

	private static final AppDetailsRequester instance = new AppDetailsRequester();

	public static AppDetailsRequester getInstance() {
		return instance;
	}

	public void requestDetails(int appId, RefreshCallback<MengBaoAppDetails> callback) {
		AppApi.getInstance().request("detail", "id=" + appId, MengBaoAppDetails.class, callback);
	}
}
