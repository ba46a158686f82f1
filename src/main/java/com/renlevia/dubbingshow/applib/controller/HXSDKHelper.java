/*
 * A lazily created singleton that reports the chat login state from whether the app SDK has a
 * current user, and that passes logout on to the chat manager together with the caller's callback.
 */
package com.renlevia.dubbingshow.applib.controller;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.evsavio.appsdk.AppSdk;

/**
 * 环信帐号的登录状态, 环信帐号跟随app帐号
 */
public class HXSDKHelper {
	private static HXSDKHelper instance;

	/**
	 * Synchronized so that two threads making the first call at the same time still create only
	 * one instance.
	 */
	public static synchronized HXSDKHelper getInstance() {
		if (instance == null) {
			instance = new HXSDKHelper();
		}
		return instance;
	}

	public boolean isLogined() {
		return AppSdk.getInstance().getUser() != null;
	}

	public void logout(EMCallBack callback) {
		EMChatManager.getInstance().logout(callback);
	}
}
