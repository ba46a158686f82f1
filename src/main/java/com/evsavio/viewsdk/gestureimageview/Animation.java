/*
 * One animation step run on a GestureImageView; FlingAnimation returns true to keep running.
 */
package com.evsavio.viewsdk.gestureimageview;

public interface Animation {
	
	public boolean update(GestureImageView view, long millis);
}
