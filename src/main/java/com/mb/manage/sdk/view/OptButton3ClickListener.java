/*
 * Forwards a click on the third promoted slot's button to the activity's handleAppAction, using
 * the entry at index 2 of extApps' app details.
 */
package com.mb.manage.sdk.view;

import android.view.View;

/**
 * 点击第 3 个推广位的按钮：下载、暂停、安装或启动
 */
class OptButton3ClickListener implements View.OnClickListener {

    private final MengBaoGameManageActivity activity;

    OptButton3ClickListener(MengBaoGameManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.handleAppAction(activity.extApps.getAppDetails().get(2));
    }
}
