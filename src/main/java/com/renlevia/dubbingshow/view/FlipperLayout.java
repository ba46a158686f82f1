/*
 * Stacks all children over the full area and slides the child at index 1 sideways with
 * translationX animations. open moves it to 80% of the width; close puts the given view at index 1
 * in place of the old one and animates it back to 0. mScreenState changes at once, not when the
 * 300 ms animation ends.
 */
package com.renlevia.dubbingshow.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 侧滑菜单：第一个子 View 是菜单，第二个是内容（其余叠在上面，如遮罩）。
 * open 把内容右移露出菜单，close 换上新的内容并移回。mScreenState：0 关闭，1 打开。
 */
public class FlipperLayout extends ViewGroup {

	public static final int SCREEN_STATE_CLOSE = 0;
	public static final int SCREEN_STATE_OPEN = 1;

	public int mScreenState = SCREEN_STATE_CLOSE;

	public FlipperLayout(Context context) {
		super(context);
	}

	public FlipperLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < getChildCount(); i++) {
			// Every child fills the layout at 0,0; only translationX moves the content.
			getChildAt(i).layout(0, 0, r - l, b - t);
		}
	}

	private View content() {
		return getChildAt(1);
	}

	public int getScreenState() {
		return mScreenState;
	}

	/**
	 * 内容右移到宽度的 80%，露出菜单
	 */
	public void open() {
		if (content() != null) {
			// Animates from the current offset, so calling open during a close starts from where
			// the content is.
			ObjectAnimator.ofFloat(content(), "translationX", content().getTranslationX(), getWidth() * 0.8f).setDuration(300).start();
		}
		mScreenState = SCREEN_STATE_OPEN;
	}

	/**
	 * 换上 view 作为内容（已是当前内容则不换），移回原位
	 */
	public void close(View view) {
		View old = content();
		if (view != old) {
			// The new view takes the old one's offset, so the swap does not jump before it slides
			// back.
			float x = old == null ? 0 : old.getTranslationX();
			if (old != null) {
				removeViewAt(1);
			}
			// A view can have only one parent, so it is detached from any old one before addView.
			if (view.getParent() instanceof ViewGroup) {
				((ViewGroup) view.getParent()).removeView(view);
			}
			addView(view, 1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			view.setTranslationX(x);
		}
		ObjectAnimator.ofFloat(view, "translationX", view.getTranslationX(), 0).setDuration(300).start();
		mScreenState = SCREEN_STATE_CLOSE;
	}

	public interface OnOpenListener {
		void open();
	}
}
