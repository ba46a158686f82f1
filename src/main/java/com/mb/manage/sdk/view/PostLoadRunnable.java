/*
 * After the first data display, scrolls the activity's list back to its first row and then calls
 * loadExtension, unless the activity is already destroyed.
 */
package com.mb.manage.sdk.view;

/**
 * 首次显示数据之后：列表回到顶部，再请求推广游戏
 */
class PostLoadRunnable implements Runnable {

    private final MengBaoGameManageActivity activity;

    PostLoadRunnable(MengBaoGameManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.destroyed) {
            activity.listView.setSelection(0);
            activity.loadExtension();
        }
    }
}
