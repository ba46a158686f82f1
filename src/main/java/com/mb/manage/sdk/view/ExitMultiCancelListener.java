/*
 * Same as ExitCancelListener, under a separate name for the multi-game exit dialog.
 */
package com.mb.manage.sdk.view;

/**
 * 多个未安装游戏时退出确认框的“取消”，同 ExitCancelListener
 */
class ExitMultiCancelListener extends ExitCancelListener {

    ExitMultiCancelListener(MengBaoGameManageActivity activity) {
        super(activity);
    }
}
