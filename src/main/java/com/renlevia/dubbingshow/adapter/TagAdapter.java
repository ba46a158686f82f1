/*
 * Holds the tag data for a flow layout and leaves building each tag's view to subclasses through
 * getView. One listener can be registered, and notifyDataChanged only calls that listener so the
 * layout can rebuild after the data changes.
 */
package com.renlevia.dubbingshow.adapter;

import android.view.View;

import com.renlevia.dubbingshow.view.FlowLayout2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * TagFlowLayout 的数据：每项由 getView 生成；数据变了调用 notifyDataChanged
 */
public abstract class TagAdapter<T> {

	private List<T> mTagDatas;
	private OnDataChangedListener mOnDataChangedListener;

	public TagAdapter(List<T> datas) {
		this.mTagDatas = datas;
	}

	public TagAdapter(T[] datas) {
		// The array is copied into a new ArrayList, so the adapter's list can grow or shrink on
		// its own, apart from the caller's array.
		this.mTagDatas = new ArrayList<T>(Arrays.asList(datas));
	}

	public interface OnDataChangedListener {
		void onChanged();
	}

	public void setOnDataChangedListener(OnDataChangedListener listener) {
		this.mOnDataChangedListener = listener;
	}

	public int getCount() {
		// A null data list counts as empty instead of throwing.
		return mTagDatas == null ? 0 : mTagDatas.size();
	}

	public T getItem(int position) {
		return mTagDatas.get(position);
	}

	public void notifyDataChanged() {
		if (mOnDataChangedListener != null) {
			mOnDataChangedListener.onChanged();
		}
	}

	public abstract View getView(FlowLayout2 parent, int position, T t);
}
