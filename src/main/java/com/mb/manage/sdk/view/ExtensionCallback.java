/*
 * Shows the promotion dialog only when the response carries a platform ad and the activity is
 * still alive.
 */
package com.mb.manage.sdk.view;

import com.mb.manage.sdk.interfaces.RefreshCallback;
import com.mb.manage.sdk.model.MengBaoAdGame;

/**
 * 推广游戏的结果：有推广时弹出推广对话框
 */
class ExtensionCallback implements RefreshCallback<MengBaoAdGame> {

    private final MengBaoGameManageActivity activity;

    ExtensionCallback(MengBaoGameManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(MengBaoAdGame data) {
        if (!activity.destroyed && data.getPlatformAd() != null) {
            activity.showAdDialog(data.getPlatformAd());
        }
    }

    /**
     * Failures are ignored, so no dialog and no error appear.
     */
    @Override
    public void onFailure(String errmsg) {
    }
}
