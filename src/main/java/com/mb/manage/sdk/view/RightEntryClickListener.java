/*
 * A click on the right entry of the title bar scrolls the activity's list back to its first row.
 */
package com.mb.manage.sdk.view;

import android.view.View;

/**
 * 标题栏右边（带下载数角标）：列表回到顶部
 */
class RightEntryClickListener implements View.OnClickListener {

    private final MengBaoGameManageActivity activity;

    RightEntryClickListener(MengBaoGameManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.listView.setSelection(0);
    }
}
