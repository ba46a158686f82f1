/*
 * Routes RecyclerView.Adapter's item count, view type, holder creation and binding to abstract
 * methods that subclasses implement. Holders created or bound through the standard RecyclerView
 * path are marked as data rows by passing isItem true.
 */
package com.renlevia.dubbingshow.view.xrecycleview.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * XRefreshView 里 RecyclerView 的适配器：子类给出数据的条数、类型和行
 */
public abstract class BaseRecyclerAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

	public abstract int getAdapterItemCount();

	public abstract int getAdapterItemViewType(int position);

	/**
	 * 由已有的行 View 生成 ViewHolder（不是数据行）
	 */
	public abstract VH getViewHolder(View view);

	/**
	 * @param isItem 是否数据行
	 */
	public abstract VH onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem);

	public abstract void onBindViewHolder(VH holder, int position, boolean isItem);

	@Override
	public VH onCreateViewHolder(ViewGroup parent, int viewType) {
		// The standard path always passes true. isItem false is reached only by calling the
		// three-argument form directly.
		return onCreateViewHolder(parent, viewType, true);
	}

	@Override
	public void onBindViewHolder(VH holder, int position) {
		onBindViewHolder(holder, position, true);
	}

	@Override
	public int getItemViewType(int position) {
		return getAdapterItemViewType(position);
	}

	@Override
	public int getItemCount() {
		return getAdapterItemCount();
	}

	/**
	 * Clears the list if one is passed, then refreshes all rows. A null list still triggers
	 * notifyDataSetChanged.
	 */
	public <T> void clear(List<T> list) {
		if (list != null) {
			list.clear();
		}
		notifyDataSetChanged();
	}
}
