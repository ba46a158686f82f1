/*
 * Callbacks for a zoom step with a scale and a point, and completion.
 */
package com.evsavio.viewsdk.gestureimageview;

public interface ZoomAnimationListener {
	public void onZoom(float scale, float x, float y);
	public void onComplete();
}
