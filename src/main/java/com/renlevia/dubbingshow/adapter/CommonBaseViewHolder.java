/*
 * Holds one list row for CommonBaseAdapter subclasses, where get inflates a new row when
 * convertView is null or reuses the holder kept in its tag, and getView caches child lookups by id
 * so a found child is searched for once per row.
 */
package com.renlevia.dubbingshow.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * CommonBaseAdapter 的行：布局只加载一次，找到的子控件缓存起来
 */
public class CommonBaseViewHolder {
	private final SparseArray<View> mViews = new SparseArray<View>();
	private View mConvertView;
	private int mPosition;

	private CommonBaseViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
		this.mPosition = position;
		mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		mConvertView.setTag(this);
	}

	/**
	 * convertView 为空时加载 layoutId，否则复用它的 holder
	 */
	public static CommonBaseViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
		if (convertView == null) {
			return new CommonBaseViewHolder(context, parent, layoutId, position);
		}
		// Reuse assumes convertView came from this class with the same layoutId; layoutId is
		// ignored here, and a null tag makes the next line throw.
		CommonBaseViewHolder holder = (CommonBaseViewHolder) convertView.getTag();
		holder.mPosition = position;
		return holder;
	}

	@SuppressWarnings("unchecked")
	public <T extends View> T getView(int viewId) {
		View view = mViews.get(viewId);
		if (view == null) {
			view = mConvertView.findViewById(viewId);
			// A lookup that finds nothing stores null, so that id is searched again on the next
			// call.
			mViews.put(viewId, view);
		}
		return (T) view;
	}

	public View getConvertView() {
		return mConvertView;
	}

	public int getPosition() {
		return mPosition;
	}

	public CommonBaseViewHolder setText(int viewId, String text) {
		TextView view = getView(viewId);
		view.setText(text);
		return this;
	}
}
