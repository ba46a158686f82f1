/*
 * Caches a row's child views by id, and the constructor stores the holder in convertView's tag so
 * a recycled row's holder can be read back with getTag.
 */
package com.renlevia.dubbingshow.adapter;

import android.util.SparseArray;
import android.view.View;

/**
 * 列表行的控件缓存；构造时把自己放进 convertView 的 tag
 */
public class DataViewHolder {
	private final SparseArray<View> mViews = new SparseArray<View>();
	private View mConvertView;

	public DataViewHolder(View convertView) {
		this.mConvertView = convertView;
		convertView.setTag(this);
	}

	public View getConvertView() {
		return mConvertView;
	}

	@SuppressWarnings("unchecked")
	public <T extends View> T getView(int viewId) {
		View view = mViews.get(viewId);
		if (view == null) {
			view = mConvertView.findViewById(viewId);
			mViews.put(viewId, view);
		}
		return (T) view;
	}

	public <T extends View> T getView(Class<T> clazz, int viewId) {
		// clazz.cast throws ClassCastException if the found view is not a T, while a missing id
		// gives null.
		return clazz.cast(getView(viewId));
	}
}
