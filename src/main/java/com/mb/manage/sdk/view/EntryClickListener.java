/*
 * From the details page, opens the game management platform through the SDK singleton, passing the
 * details activity as context.
 */
package com.mb.manage.sdk.view;

import android.view.View;

import com.mb.manage.sdk.MengBaoAppManageSDK;

/**
 * 详情页标题栏右边（带下载数角标）：进入游戏管理平台
 */
class EntryClickListener implements View.OnClickListener {

	private final MengBaoAppDetailsActivity activity;

	EntryClickListener(MengBaoAppDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		MengBaoAppManageSDK.getInstance().intoAppManage(activity);
	}
}
