/*
 * Closes the promotion dialog without acting on the game; the activity argument is accepted but
 * not kept.
 */
package com.mb.manage.sdk.view;

import android.app.Dialog;
import android.view.View;

/**
 * 推广对话框的“忽略”
 */
class AdDialogCancelListener implements View.OnClickListener {

    private final Dialog dialog;

    AdDialogCancelListener(MengBaoGameManageActivity activity, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
