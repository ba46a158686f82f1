/*
 * Opens details for the third promoted game, read from extApps at click time; extApps must hold at
 * least three games.
 */
package com.mb.manage.sdk.view;

import android.view.View;

/**
 * 点击第 3 个推广位：打开该游戏的详情
 */
class Entry3ClickListener implements View.OnClickListener {

    private final MengBaoGameManageActivity activity;

    Entry3ClickListener(MengBaoGameManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openAppDetails(activity.extApps.getAppDetails().get(2).getId());
    }
}
