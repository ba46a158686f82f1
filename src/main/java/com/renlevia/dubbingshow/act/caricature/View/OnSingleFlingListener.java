/*
 * Callback receiving both MotionEvents and x, y velocities; it returns a boolean.
 */
package com.renlevia.dubbingshow.act.caricature.View;

import android.view.MotionEvent;

public interface OnSingleFlingListener {
    boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,float velocityY);
}
