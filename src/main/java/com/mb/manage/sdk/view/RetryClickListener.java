/*
 * On a retry click after a failed load, hides the error layout, shows the progress image and
 * starts a new thread running DataLoadTask, whose result goes to a DataLoadCallback for the
 * activity.
 */
package com.mb.manage.sdk.view;

import android.view.View;

import com.mb.manage.sdk.core.DataLoadTask;

/**
 * 加载失败后点击重试：重新加载首页数据
 */
class RetryClickListener implements View.OnClickListener {

    private final MengBaoGameManageActivity activity;

    RetryClickListener(MengBaoGameManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.errorLayout.setVisibility(View.GONE);
        activity.progressImage.setVisibility(View.VISIBLE);
        new Thread(new DataLoadTask(new DataLoadCallback(activity))).start();
    }
}
