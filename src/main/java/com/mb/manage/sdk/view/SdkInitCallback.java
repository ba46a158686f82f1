/*
 * Receives the result of re-initialising the SDK. Success sets MengBaoAppManageSDK.initSucc and
 * loads the activity's content if it is not finishing; failure clears the flag and finishes the
 * activity.
 */
package com.mb.manage.sdk.view;

import com.mb.manage.sdk.MengBaoAppManageSDK;
import com.mb.manage.sdk.interfaces.RefreshCallback;
import com.mb.manage.sdk.model.MengBaoResult;

/**
 * 界面重建后重新初始化的结果：成功后加载内容，失败则关闭界面
 */
class SdkInitCallback implements RefreshCallback<MengBaoResult> {

	private final MengBaoBaseActivity activity;

	SdkInitCallback(MengBaoBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(MengBaoResult data) {
		// The flag is set before the finishing check, so it records success even when no content
		// gets loaded.
		MengBaoAppManageSDK.initSucc = true;
		if (!activity.isFinishing()) {
			activity.loadContent();
		}
	}

	@Override
	public void onFailure(String errmsg) {
		MengBaoAppManageSDK.initSucc = false;
		activity.finish();
	}
}
