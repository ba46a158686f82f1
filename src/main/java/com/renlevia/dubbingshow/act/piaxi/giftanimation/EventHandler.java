/*
 * Gift banner callbacks: the animation finished, or the sender was tapped, passing the sender's
 * user id.
 */
package com.renlevia.dubbingshow.act.piaxi.giftanimation;

public interface EventHandler {
    void animationEnd();

    public void sendClicked(int uid);
}
