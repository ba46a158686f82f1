/*
 * Callback interface notified, with no arguments, when a gift animation finishes.
 */
package com.renlevia.dubbingshow.act.piaxi.giftanimation;

public interface AnimationEndHandler {
    void animationEnd();
}
