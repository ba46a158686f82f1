/*
 * Animates a view's layout height linearly from a start to an end value, writing each frame's
 * height into the layout params and requesting a new layout.
 */
package com.renlevia.dubbingshow.util;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class ResizeAnimation extends Animation {

    final int startHeight;

    final int offsetHeight;

    private View view;

    public ResizeAnimation(View v, int startHeight, int endHeight) {

        this.view = v;

        this.startHeight = startHeight;

        this.offsetHeight = endHeight - startHeight;

    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {

        // With start 100, end 300 and interpolatedTime 0.5 this is 100 + 200 * 0.5 = 200; the int
        // cast truncates.
        final int newHeight = (int) (startHeight + offsetHeight * interpolatedTime);
        view.getLayoutParams().height = newHeight;
        view.requestLayout();

    }

    /**
     * Returning true tells the animation framework that the view's bounds change.
     */
    @Override
    public boolean willChangeBounds() {

        return true;

    }

}
