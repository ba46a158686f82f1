/*
 * Installs the single download it is given and then finishes, exactly as ExitConfirmListener does.
 */
package com.mb.manage.sdk.view;

import com.mb.manage.sdk.model.MengBaoDownloadInfo;

/**
 * 多个未安装游戏时退出确认框的“确定”：安装提示里的第一个后退出，同 ExitConfirmListener
 */
class ExitMultiConfirmListener extends ExitConfirmListener {

    ExitMultiConfirmListener(MengBaoGameManageActivity activity, MengBaoDownloadInfo info) {
        super(activity, info);
    }
}
