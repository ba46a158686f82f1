/*
 * Callback taking a scale factor and an x, y focus point.
 */
package com.renlevia.dubbingshow.act.caricature.View;

/**
 * 图片发生放大缩小事件的监听
 */

public interface OnScaleChangedListener {

    public void onScaleChange(float scaleFactor, float focusX, float focusY);
}
