/*
 * Handles the pull-to-refresh result: success stops the refresh spinner and replaces the list with
 * the returned data as page 1, while failure only stops the spinner.
 */
package com.mb.manage.sdk.view;

import com.mb.manage.sdk.interfaces.RefreshCallback;
import com.mb.manage.sdk.model.MengBaoMainData;

/**
 * 下拉刷新的结果：列表换成第 1 页
 */
class RefreshListener implements RefreshCallback<MengBaoMainData> {

    private final MengBaoGameManageActivity activity;

    RefreshListener(MengBaoGameManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(MengBaoMainData data) {
        if (activity.destroyed) {
            return;
        }
        activity.refreshLayout.setRefreshing(false);
        // page is reset to 1 and the adapter is cleared before showMainData, so the fresh data is
        // not appended after the old rows.
        activity.page = 1;
        activity.mainData = data;
        activity.listAdapter.clear();
        activity.showMainData(data);
    }

    @Override
    public void onFailure(String errmsg) {
        if (!activity.destroyed) {
            activity.refreshLayout.setRefreshing(false);
        }
    }
}
