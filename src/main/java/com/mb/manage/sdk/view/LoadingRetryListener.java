/*
 * Retries the details request by calling fetchDetails again when the failure text is tapped.
 */
package com.mb.manage.sdk.view;

import android.view.View;

/**
 * 详情加载失败后点击文字重试
 */
class LoadingRetryListener implements View.OnClickListener {

	private final MengBaoAppDetailsActivity activity;

	LoadingRetryListener(MengBaoAppDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.fetchDetails();
	}
}
