/*
 * Closes the exit dialog and finishes the activity without installing anything;
 * ExitMultiCancelListener reuses this behavior.
 */
package com.mb.manage.sdk.view;

import android.content.DialogInterface;

/**
 * 退出确认框的“取消”：不安装，直接退出
 */
class ExitCancelListener implements DialogInterface.OnClickListener {

    private final MengBaoGameManageActivity activity;

    ExitCancelListener(MengBaoGameManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
