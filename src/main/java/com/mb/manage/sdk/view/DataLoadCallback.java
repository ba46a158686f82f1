/*
 * Shows home data on success and the error layout on failure, writing the activity's fields
 * directly.
 */
package com.mb.manage.sdk.view;

import android.view.View;

import com.mb.manage.sdk.interfaces.RefreshCallback;
import com.mb.manage.sdk.model.MengBaoMainData;

/**
 * 首页数据的结果：成功时显示列表，失败时显示重试
 */
class DataLoadCallback implements RefreshCallback<MengBaoMainData> {

    private final MengBaoGameManageActivity activity;

    DataLoadCallback(MengBaoGameManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(MengBaoMainData data) {
        if (activity.destroyed) {
            return;
        }
        activity.mainData = data;
        // This data is page 1, so the counter restarts there and LoadMoreCallback counts on from
        // it.
        activity.page = 1;
        activity.progressImage.setVisibility(View.GONE);
        activity.errorLayout.setVisibility(View.GONE);
        activity.refreshLayout.setVisibility(View.VISIBLE);
        activity.showMainData(data);
    }

    @Override
    public void onFailure(String errmsg) {
        // Hides the spinner and shows the error layout; nothing changes once the activity is
        // destroyed.
        if (!activity.destroyed) {
            activity.progressImage.setVisibility(View.GONE);
            activity.errorLayout.setVisibility(View.VISIBLE);
        }
    }
}
