/*
 * Adds to the senab PhotoView a call that sets an image and three zoom levels at once.
 */
package com.renlevia.dubbingshow.act.caricature.View;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

/**
 * 可缩放、拖动的图片（uk.co.senab PhotoView）；setImageDrawable 时给出最大能放大的倍数
 */
public class PhotoView extends uk.co.senab.photoview.PhotoView {

    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param scale 图片高与裁剪框高之比，放大到这个倍数时图片的高与框对齐；至少可放大 3 倍
     */
    public void setImageDrawable(Drawable drawable, float scale) {
        setImageDrawable(drawable);
        float max = Math.max(3f, scale);
        // For example, scale 5 gives levels 1, 3, 5, and any scale below 3 gives 1, 2, 3, so the
        // levels always rise strictly.
        setScaleLevels(1f, (1f + max) / 2, max);
    }
}
