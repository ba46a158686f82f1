/*
 * A single callback receiving drag deltas along x and y as floats.
 */
package com.renlevia.dubbingshow.act.caricature.View;

public interface OnViewDragListener {
    void onDrag(float dx, float dy);
}
