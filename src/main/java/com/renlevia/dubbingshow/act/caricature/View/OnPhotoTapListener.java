/*
 * Callback receiving the ImageView plus the tap's x and y as floats.
 */
package com.renlevia.dubbingshow.act.caricature.View;

import android.widget.ImageView;

/**
 * 左键单击事件监听器
 */

public interface OnPhotoTapListener {
    public void onPhotoTap(ImageView view, float x, float y);
}
