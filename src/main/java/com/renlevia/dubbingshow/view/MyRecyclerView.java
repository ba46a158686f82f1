/*
 * A RecyclerView that passes each scroll step and each scroll-state change to one optional
 * listener.
 */
package com.renlevia.dubbingshow.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * 滚动时回调第一个可见的子项及其位置，以及滚动状态的变化
 */
public class MyRecyclerView extends RecyclerView {

	private OnItemScrollChangeListener mListener;

	public MyRecyclerView(Context context) {
		super(context);
	}

	public MyRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnItemScrollChangeListener(OnItemScrollChangeListener listener) {
		this.mListener = listener;
	}

	@Override
	public void onScrolled(int dx, int dy) {
		super.onScrolled(dx, dy);
		// Child 0 is the topmost laid-out child and may be only partly on screen; with no children
		// nothing is reported.
		View first = getChildAt(0);
		if (mListener != null && first != null) {
			// The position comes from the adapter and can be RecyclerView.NO_POSITION (-1) for a
			// child that has no adapter position at the moment.
			mListener.onChange(first, getChildAdapterPosition(first));
		}
	}

	@Override
	public void onScrollStateChanged(int state) {
		super.onScrollStateChanged(state);
		if (mListener != null) {
			mListener.onChangeState(state);
		}
	}

	public interface OnItemScrollChangeListener {
		void onChange(View view, int position);

		void onChangeState(int state);
	}
}
