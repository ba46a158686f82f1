/*
 * A LinearLayout that watches the touches going to its children. It fires the footer listener once
 * when an upward drag of more than 50 px happens while its first AbsListView child is scrolled to
 * the end. mRefreshing blocks repeats until onFooterRefreshComplete is called.
 */
package com.renlevia.dubbingshow.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;

/**
 * 包着一个列表：列表已到底部时再向上拉，回调 OnFooterRefreshListener 加载更多
 */
public class PullToRefreshView extends LinearLayout {

	private OnFooterRefreshListener mOnFooterRefreshListener;
	private float mDownY;
	private boolean mRefreshing = false;

	public PullToRefreshView(Context context) {
		super(context);
	}

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
		mOnFooterRefreshListener = listener;
	}

	/**
	 * 加载完成后调用，才能再次触发
	 */
	public void onFooterRefreshComplete() {
		mRefreshing = false;
	}

	/**
	 * Only the first AbsListView child is checked; an empty list counts as at the bottom, and with
	 * no list child the result is false.
	 */
	private boolean isListAtBottom() {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child instanceof AbsListView) {
				AbsListView list = (AbsListView) child;
				int count = list.getCount();
				View last = list.getChildAt(list.getChildCount() - 1);
				// At the bottom means the last adapter item is visible and its bottom edge lies
				// within the list's height minus bottom padding.
				return count == 0 || (list.getLastVisiblePosition() == count - 1 && last != null
						&& last.getBottom() <= list.getHeight() - list.getPaddingBottom());
			}
		}
		return false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = e.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// mDownY - y grows as the finger moves up: down at 600 and now at 540 gives 60 > 50.
			if (!mRefreshing && mDownY - e.getY() > 50 && isListAtBottom() && mOnFooterRefreshListener != null) {
				mRefreshing = true;
				mOnFooterRefreshListener.onFooterRefresh(this);
			}
			break;
		}
		// Returning false leaves every event with the children; this method only observes.
		return false;
	}

	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshView view);
	}
}
