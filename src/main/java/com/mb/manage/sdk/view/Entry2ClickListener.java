/*
 * Opens details for the second promoted game, read from extApps at click time; extApps must hold
 * at least two games.
 */
package com.mb.manage.sdk.view;

import android.view.View;

/**
 * 点击第 2 个推广位：打开该游戏的详情
 */
class Entry2ClickListener implements View.OnClickListener {

    private final MengBaoGameManageActivity activity;

    Entry2ClickListener(MengBaoGameManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openAppDetails(activity.extApps.getAppDetails().get(1).getId());
    }
}
