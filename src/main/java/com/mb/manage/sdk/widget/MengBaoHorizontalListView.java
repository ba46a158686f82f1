/*
 * Lays every item of an adapter out in one horizontal row inside a scroll view and reports item
 * clicks through an AdapterView.OnItemClickListener. Each click handler reads the listener field
 * at click time, so setOnItemClickListener may be called before or after bindAdapter.
 */
package com.mb.manage.sdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * 横向排列 adapter 的所有项，可以左右滑动；点击某项时回调 OnItemClickListener（parent 为 null）
 */
public class MengBaoHorizontalListView extends HorizontalScrollView {

	private LinearLayout container;
	private AdapterView.OnItemClickListener onItemClickListener;

	public MengBaoHorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		container = new LinearLayout(context);
		container.setOrientation(LinearLayout.HORIZONTAL);
		addView(container, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	public void bindAdapter(final ListAdapter adapter) {
		// Old items are removed first, so rebinding replaces the row instead of appending to it.
		container.removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			final int position = i;
			// Every item view is built fresh with no recycling; later adapter changes show only
			// after bindAdapter runs again.
			final View item = adapter.getView(i, null, container);
			item.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onItemClickListener != null) {
						// parent is null because the container is not an AdapterView.
						onItemClickListener.onItemClick(null, item, position, adapter.getItemId(position));
					}
				}
			});
			container.addView(item);
		}
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		onItemClickListener = listener;
	}
}
