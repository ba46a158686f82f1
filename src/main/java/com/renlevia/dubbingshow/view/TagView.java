/*
 * A FrameLayout implementing Checkable that adds state_checked to its drawable state while
 * checked. State-list drawables on it, and on children that copy its state, can then show a
 * checked look.
 */
package com.renlevia.dubbingshow.view;

import android.content.Context;
import android.view.View;
import android.widget.Checkable;
import android.widget.FrameLayout;

/**
 * TagFlowLayout 的一格，包着适配器给的 View；选中状态（state_checked）传给它
 */
public class TagView extends FrameLayout implements Checkable {

	private static final int[] CHECK_STATE = new int[] { android.R.attr.state_checked };
	private boolean isChecked;

	public TagView(Context context) {
		super(context);
	}

	public View getTagView() {
		return getChildAt(0);
	}

	@Override
	protected int[] onCreateDrawableState(int extraSpace) {
		// Asks for one extra slot for the checked state merged in below.
		int[] states = super.onCreateDrawableState(extraSpace + 1);
		if (isChecked()) {
			mergeDrawableStates(states, CHECK_STATE);
		}
		return states;
	}

	@Override
	public void setChecked(boolean checked) {
		// Skips the refresh when the state does not change.
		if (this.isChecked != checked) {
			this.isChecked = checked;
			refreshDrawableState();
		}
	}

	@Override
	public boolean isChecked() {
		return isChecked;
	}

	@Override
	public void toggle() {
		setChecked(!isChecked);
	}
}
