/*
 * Detects soft keyboard show and hide by measuring the visible window height from an activity's
 * content view on every global layout and reporting changes against the first height seen.
 */
package com.renlevia.dubbingshow.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 监听软键盘弹出、收起：比较窗口可见区域与根布局的高度差
 */
public class KeyboardChangeListener implements ViewTreeObserver.OnGlobalLayoutListener {

	private View mContentView;
	private int mOriginHeight;
	private int mPreHeight;
	private KeyBoardListener mKeyBoardListener;

	public KeyboardChangeListener(Context context) {
		// For a non-Activity context nothing is registered, so no callbacks arrive.
		if (context instanceof Activity) {
			mContentView = ((Activity) context).findViewById(android.R.id.content);
			mContentView.getViewTreeObserver().addOnGlobalLayoutListener(this);
		}
	}

	public void setKeyBoardListener(KeyBoardListener listener) {
		this.mKeyBoardListener = listener;
	}

	@Override
	public void onGlobalLayout() {
		Rect r = new Rect();
		mContentView.getWindowVisibleDisplayFrame(r);
		int currHeight = r.height();
		// The first layout's height is the baseline, taken as the height without keyboard; a
		// listener set later still compares against it.
		if (mOriginHeight == 0) {
			mOriginHeight = currHeight;
		} else if (mPreHeight != currHeight && mKeyBoardListener != null) {
			// mPreHeight suppresses repeat callbacks for an unchanged height. Example: baseline
			// 1800, height now 1000 reports shown with 800; back to 1800 reports hidden with 0.
			int keyboardHeight = mOriginHeight - currHeight;
			// A window taller than the baseline gives a negative difference, reported as hidden
			// with height 0.
			mKeyBoardListener.onKeyboardChange(keyboardHeight > 0, Math.max(0, keyboardHeight));
		}
		mPreHeight = currHeight;
	}

	public interface KeyBoardListener {
		void onKeyboardChange(boolean isShow, int keyboardHeight);
	}
}
