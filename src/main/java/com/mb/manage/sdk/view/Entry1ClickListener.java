/*
 * Opens details for the first promoted game, read from extApps at click time; extApps must hold at
 * least one game.
 */
package com.mb.manage.sdk.view;

import android.view.View;

/**
 * 点击第 1 个推广位：打开该游戏的详情
 */
class Entry1ClickListener implements View.OnClickListener {

    private final MengBaoGameManageActivity activity;

    Entry1ClickListener(MengBaoGameManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openAppDetails(activity.extApps.getAppDetails().get(0).getId());
    }
}
