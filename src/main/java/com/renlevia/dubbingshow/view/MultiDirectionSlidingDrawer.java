/*
 * A FrameLayout that appears at once and hides by sliding down by its own height. open() snaps
 * translationY back to zero, marks the drawer expanded and calls the open listener straight away.
 * animateClose() runs a 300 ms slide and clears the expanded flag and calls the close listener
 * only when the animation ends, so isOpened() still returns true while the drawer is sliding away.
 */
package com.renlevia.dubbingshow.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 从底部滑出的抽屉：open 显示，animateClose 向下滑出后回调 OnDrawerCloseListener
 */
public class MultiDirectionSlidingDrawer extends FrameLayout {

	private boolean mExpanded = false;
	private OnDrawerOpenListener mOnDrawerOpenListener;
	private OnDrawerCloseListener mOnDrawerCloseListener;

	public MultiDirectionSlidingDrawer(Context context) {
		super(context);
	}

	public MultiDirectionSlidingDrawer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public boolean isOpened() {
		return mExpanded;
	}

	public void open() {
		// The end listener is dropped before cancelling, so a close cut short here cannot later
		// reset mExpanded or fire the close callback.
		animate().setListener(null).cancel();
		setTranslationY(0);
		mExpanded = true;
		if (mOnDrawerOpenListener != null) {
			mOnDrawerOpenListener.onDrawerOpened();
		}
	}

	public void animateClose() {
		animate().translationY(getHeight()).setDuration(300).setListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				mExpanded = false;
				if (mOnDrawerCloseListener != null) {
					mOnDrawerCloseListener.onDrawerClosed();
				}
			}
		}).start();
	}

	public void setOnDrawerOpenListener(OnDrawerOpenListener listener) {
		mOnDrawerOpenListener = listener;
	}

	public void setOnDrawerCloseListener(OnDrawerCloseListener listener) {
		mOnDrawerCloseListener = listener;
	}

	public interface OnDrawerOpenListener {
		void onDrawerOpened();
	}

	public interface OnDrawerCloseListener {
		void onDrawerClosed();
	}
}
