/*
 * A single callback method that receives the ImageView the tap concerns.
 */
package com.renlevia.dubbingshow.act.caricature.View;

import android.widget.ImageView;

public interface OnOutsidePhotoTapListener {
    void onOutsidePhotoTap(ImageView imageView);
}
