/*
 * Forwards a click on the slide's button to handleAppAction of the hosting activity, with the
 * fragment's appDetails. The host must be a MengBaoGameManageActivity, or the cast throws
 * ClassCastException.
 */
package com.mb.manage.sdk.view.fragment;

import android.view.View;

import com.mb.manage.sdk.view.MengBaoGameManageActivity;

/**
 * 幻灯片上的按钮：下载、暂停、安装或启动
 */
class OptButtonClickListener implements View.OnClickListener {

    private final MengBaoHeaderFragment fragment;

    OptButtonClickListener(MengBaoHeaderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ((MengBaoGameManageActivity) fragment.getActivity()).handleAppAction(fragment.appDetails);
    }
}
