/*
 * Fills the details activity from a details response by writing its fields directly; on failure it
 * shows the retry text.
 */
package com.mb.manage.sdk.view;

import android.view.View;

import com.mb.manage.sdk.interfaces.RefreshCallback;
import com.mb.manage.sdk.model.MengBaoAppDetails;

/**
 * 详情请求的结果：成功时显示详情，失败时显示可点击重试的文字
 */
class AppDetailsCallback implements RefreshCallback<MengBaoAppDetails> {

	private final MengBaoAppDetailsActivity activity;

	AppDetailsCallback(MengBaoAppDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(MengBaoAppDetails data) {
		// The reply can arrive after the activity is destroyed; its views are then left alone.
		if (activity.destroyed) {
			return;
		}
		activity.appDetails = data;
		activity.loadingHint.setVisibility(View.GONE);
		activity.detailLayout.setVisibility(View.VISIBLE);
		data.refreshState();
		// Null when the game is not downloading, waiting or paused.
		activity.progressNotice = activity.downloadManager.getProgressNotice(data.getId());
		activity.showDetails();
	}

	@Override
	public void onFailure(String errmsg) {
		if (!activity.destroyed) {
			activity.loadingProgress.setVisibility(View.GONE);
			activity.loadingText.setVisibility(View.VISIBLE);
		}
	}
}
