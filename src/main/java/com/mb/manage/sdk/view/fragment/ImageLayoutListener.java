/*
 * Waits for the slide's image view to finish its first layout, so it has a size, and then calls
 * showAppInfo on the fragment.
 */
package com.mb.manage.sdk.view.fragment;

import android.view.ViewTreeObserver;

/**
 * 幻灯片的图片第一次布局后（有了大小）填入游戏信息并加载图片
 */
class ImageLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private final MengBaoHeaderFragment fragment;

    ImageLayoutListener(MengBaoHeaderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGlobalLayout() {
        // Removing itself first makes this run only once; otherwise every later layout pass would
        // call showAppInfo again.
        fragment.imageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        MengBaoHeaderFragment.showAppInfo(fragment);
    }
}
