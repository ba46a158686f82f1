/*
 * Closes the promotion dialog and hands the promoted game to the activity, which acts on it
 * according to its state.
 */
package com.mb.manage.sdk.view;

import android.app.Dialog;
import android.view.View;

import com.mb.manage.sdk.model.MengBaoAppExternDetails;

/**
 * 推广对话框的“立刻安装”：按推广游戏当前的状态下载、安装或启动
 */
class AdDialogInstallListener implements View.OnClickListener {

    private final MengBaoGameManageActivity activity;
    private final MengBaoAppExternDetails details;
    private final Dialog dialog;

    AdDialogInstallListener(MengBaoGameManageActivity activity, MengBaoAppExternDetails details, Dialog dialog) {
        this.activity = activity;
        this.details = details;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // Refreshing first makes the action follow the game's current install or download state,
        // not the state from when the dialog opened.
        details.refreshState();
        activity.handleAppAction(details);
    }
}
