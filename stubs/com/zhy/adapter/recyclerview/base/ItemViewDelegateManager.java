// Stands in for base-rvadapter's ItemViewDelegateManager (com.zhy.adapter.recyclerview.base), which no registry serves.
package com.zhy.adapter.recyclerview.base;

import android.util.SparseArray;

/** Keeps the delegates by view type and finds the one for an item. */
public class ItemViewDelegateManager<T> {
	/**
	 * Unlike the library, this stub has no removeDelegate methods, so a registered delegate stays
	 * for the adapter's life.
	 */
	private final SparseArray<ItemViewDelegate<T>> delegates = new SparseArray<ItemViewDelegate<T>>();

	public int getItemViewDelegateCount() {
		return delegates.size();
	}

	public ItemViewDelegateManager<T> addDelegate(ItemViewDelegate<T> delegate) {
		if (delegate != null) {
			delegates.put(delegates.size(), delegate);
		}
		return this;
	}

	public ItemViewDelegateManager<T> addDelegate(int viewType, ItemViewDelegate<T> delegate) {
		if (delegates.get(viewType) != null) {
			throw new IllegalArgumentException("An ItemViewDelegate is already registered for the viewType = " + viewType);
		}
		delegates.put(viewType, delegate);
		return this;
	}

	public int getItemViewType(T item, int position) {
		for (int i = 0; i < delegates.size(); i++) {
			if (delegates.valueAt(i).isForViewType(item, position)) {
				return delegates.keyAt(i);
			}
		}
		throw new IllegalArgumentException("No ItemViewDelegate added that matches position=" + position + " in data source");
	}

	public void convert(ViewHolder holder, T item, int position) {
		for (int i = 0; i < delegates.size(); i++) {
			ItemViewDelegate<T> delegate = delegates.valueAt(i);
			if (delegate.isForViewType(item, position)) {
				delegate.convert(holder, item, position);
				return;
			}
		}
		throw new IllegalArgumentException("No ItemViewDelegate added that matches position=" + position + " in data source");
	}

	public ItemViewDelegate<T> getItemViewDelegate(int viewType) {
		return delegates.get(viewType);
	}

	public int getItemViewLayoutId(int viewType) {
		return getItemViewDelegate(viewType).getItemViewLayoutId();
	}
}
