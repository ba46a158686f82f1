/*
 * Runnable base with a public isStopLoadMore flag, false by default.
 */
package com.renlevia.dubbingshow.view.xrecycleview;

public abstract class ScrollRunner implements Runnable {
	public boolean isStopLoadMore = false;
}
