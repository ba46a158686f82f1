/*
 * Routes the title bar's left entry through onBackPressed, so it behaves like the back key.
 */
package com.mb.manage.sdk.view;

import android.view.View;

/**
 * 标题栏左边：同返回键
 */
class LeftEntryClickListener implements View.OnClickListener {

    private final MengBaoGameManageActivity activity;

    LeftEntryClickListener(MengBaoGameManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
