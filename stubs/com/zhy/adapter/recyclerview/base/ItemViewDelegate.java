// Stands in for base-rvadapter's ItemViewDelegate (com.zhy.adapter.recyclerview.base), which no registry serves.
package com.zhy.adapter.recyclerview.base;

/** One kind of row: its layout, which items it shows, and how it binds one. */
public interface ItemViewDelegate<T> {
	int getItemViewLayoutId();

	boolean isForViewType(T item, int position);

	void convert(ViewHolder holder, T t, int position);
}
