/*
 * Closes the exit dialog, starts the package installer for the given download's apk path through
 * AppStateManager.installFile, then finishes the activity. ExitMultiConfirmListener reuses this
 * behavior.
 */
package com.mb.manage.sdk.view;

import android.content.DialogInterface;

import com.mb.manage.sdk.core.AppStateManager;
import com.mb.manage.sdk.model.MengBaoDownloadInfo;

/**
 * 退出确认框的“确定”：安装已下载的游戏后退出
 */
class ExitConfirmListener implements DialogInterface.OnClickListener {

    private final MengBaoGameManageActivity activity;
    private final MengBaoDownloadInfo info;

    ExitConfirmListener(MengBaoGameManageActivity activity, MengBaoDownloadInfo info) {
        this.activity = activity;
        this.info = info;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        AppStateManager.getInstance().installFile(info.getLocalPath());
        activity.finish();
    }
}
