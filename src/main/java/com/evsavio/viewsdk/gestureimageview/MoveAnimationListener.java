/*
 * Callback receiving a horizontal and a vertical displacement.
 */
package com.evsavio.viewsdk.gestureimageview;

public interface MoveAnimationListener {
	public void onMove(float moveX, float moveY);
}
