/*
 * An empty implementation; the constructor ignores its activity argument.
 */
package com.mb.manage.sdk.view;

import com.mb.manage.sdk.interfaces.DownloadEventListener;

/**
 * 游戏管理界面的下载事件监听
 */
class DownloadListener implements DownloadEventListener {

    DownloadListener(MengBaoGameManageActivity activity) {
    }
}
