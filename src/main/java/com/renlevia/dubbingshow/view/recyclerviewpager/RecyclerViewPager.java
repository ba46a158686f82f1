/*
 * A RecyclerView that snaps to one item at a time with PagerSnapHelper and tracks the current
 * item. When scrolling comes to rest, it asks the snap helper for the snapped view. If that view's
 * adapter position differs from the stored one, it stores the new position and calls each
 * registered OnPageChangedListener in the order added.
 */
package com.renlevia.dubbingshow.view.recyclerviewpager;

import android.content.Context;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 一页一页翻的 RecyclerView：停下时对齐到最近的一项，换页时回调 OnPageChangedListener
 */
public class RecyclerViewPager extends RecyclerView {

	private final PagerSnapHelper snapHelper = new PagerSnapHelper();
	private final List<OnPageChangedListener> mOnPageChangedListeners = new ArrayList<OnPageChangedListener>();
	/**
	 * Starts at 0 without a callback, so settling on item 0 first reports nothing.
	 */
	private int mCurrentPosition = 0;

	public RecyclerViewPager(Context context) {
		this(context, null);
	}

	public RecyclerViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		snapHelper.attachToRecyclerView(this);
	}

	/**
	 * A listener added twice is called twice.
	 */
	public void addOnPageChangedListener(OnPageChangedListener listener) {
		mOnPageChangedListeners.add(listener);
	}

	public int getCurrentPosition() {
		return mCurrentPosition;
	}

	@Override
	public void onScrollStateChanged(int state) {
		super.onScrollStateChanged(state);
		// Only the idle state is handled, so a change is reported once per settled scroll, not
		// during dragging.
		if (state == SCROLL_STATE_IDLE && getLayoutManager() != null) {
			View snap = snapHelper.findSnapView(getLayoutManager());
			if (snap != null) {
				int position = getChildAdapterPosition(snap);
				// NO_POSITION, e.g. for a view being removed, is ignored. A snap back to the same
				// item is ignored too.
				if (position != NO_POSITION && position != mCurrentPosition) {
					int old = mCurrentPosition;
					mCurrentPosition = position;
					for (OnPageChangedListener l : mOnPageChangedListeners) {
						l.OnPageChanged(old, position);
					}
				}
			}
		}
	}

	public interface OnPageChangedListener {
		void OnPageChanged(int oldPosition, int newPosition);
	}
}
