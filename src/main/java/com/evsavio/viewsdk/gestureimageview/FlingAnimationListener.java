/*
 * Callbacks from FlingAnimation: a displacement for each update, then completion on the final
 * step.
 */
package com.evsavio.viewsdk.gestureimageview;

public interface FlingAnimationListener {
	public void onMove(float moveX, float moveY);
	public void onComplete();
}
