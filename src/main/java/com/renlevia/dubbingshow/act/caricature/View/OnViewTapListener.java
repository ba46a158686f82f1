/*
 * Callback receiving the tapped View and the tap's x and y coordinates.
 */
package com.renlevia.dubbingshow.act.caricature.View;

import android.view.View;

public interface OnViewTapListener {
    void onViewTap(View view, float x, float y);
}
