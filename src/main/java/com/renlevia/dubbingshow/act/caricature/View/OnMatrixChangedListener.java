/*
 * Implementers receive a RectF argument through a single callback method.
 */
package com.renlevia.dubbingshow.act.caricature.View;

import android.graphics.RectF;

/**
 * 对图片的放大，平移等状态的监听
 */

public interface OnMatrixChangedListener {
    public void onMatrixChanged(RectF rect);
}
