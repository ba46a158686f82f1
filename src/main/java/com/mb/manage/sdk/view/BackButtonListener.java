/*
 * Sends the title bar back button through onBackPressed, so it behaves exactly like the back key.
 */
package com.mb.manage.sdk.view;

import android.view.View;

/**
 * 详情页标题栏的返回，同返回键
 */
class BackButtonListener implements View.OnClickListener {

	private final MengBaoAppDetailsActivity activity;

	BackButtonListener(MengBaoAppDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}
}
