/*
 * Callbacks receiving a position, a scale value and touch coordinates.
 */
package com.evsavio.viewsdk.gestureimageview;

public interface GestureImageViewListener {
	public void onPosition(float x, float y);
	public void onScale(float scale);
	public void onTouch(float x, float y);
}
