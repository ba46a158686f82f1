// Stands in for base-rvadapter's MultiItemTypeAdapter (com.zhy.adapter.recyclerview), which no registry serves.
package com.zhy.adapter.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ItemViewDelegateManager;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

/** A RecyclerView adapter whose rows are made and bound by the delegate that claims each item. */
public class MultiItemTypeAdapter<T> extends RecyclerView.Adapter<ViewHolder> {
	protected Context mContext;
	protected List<T> mDatas;
	protected ItemViewDelegateManager<T> mItemViewDelegateManager;
	protected OnItemClickListener mOnItemClickListener;

	public interface OnItemClickListener {
		void onItemClick(View view, RecyclerView.ViewHolder holder, int position);

		boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position);
	}

	public MultiItemTypeAdapter(Context context, List<T> datas) {
		mContext = context;
		mDatas = datas;
		mItemViewDelegateManager = new ItemViewDelegateManager<T>();
	}

	@Override
	public int getItemViewType(int position) {
		if (!useItemViewDelegateManager()) {
			return super.getItemViewType(position);
		}
		return mItemViewDelegateManager.getItemViewType(mDatas.get(position), position);
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		ItemViewDelegate<T> delegate = mItemViewDelegateManager.getItemViewDelegate(viewType);
		ViewHolder holder = ViewHolder.createViewHolder(mContext, parent, delegate.getItemViewLayoutId());
		onViewHolderCreated(holder, holder.getConvertView());
		setListener(parent, holder, viewType);
		return holder;
	}

	public void onViewHolderCreated(ViewHolder holder, View itemView) {
	}

	public void convert(ViewHolder holder, T t) {
		mItemViewDelegateManager.convert(holder, t, holder.getAdapterPosition());
	}

	protected boolean isEnabled(int viewType) {
		return true;
	}

	protected void setListener(ViewGroup parent, final ViewHolder viewHolder, int viewType) {
		if (!isEnabled(viewType)) {
			return;
		}
		viewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mOnItemClickListener != null) {
					mOnItemClickListener.onItemClick(v, viewHolder, viewHolder.getAdapterPosition());
				}
			}
		});
		viewHolder.getConvertView().setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				return mOnItemClickListener != null
						&& mOnItemClickListener.onItemLongClick(v, viewHolder, viewHolder.getAdapterPosition());
			}
		});
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		convert(holder, mDatas.get(position));
	}

	@Override
	public int getItemCount() {
		// A null list counts as empty here; the library reads mDatas.size() directly, so a null
		// list throws NullPointerException.
		return mDatas == null ? 0 : mDatas.size();
	}

	public List<T> getDatas() {
		return mDatas;
	}

	public MultiItemTypeAdapter<T> addItemViewDelegate(ItemViewDelegate<T> itemViewDelegate) {
		mItemViewDelegateManager.addDelegate(itemViewDelegate);
		return this;
	}

	public MultiItemTypeAdapter<T> addItemViewDelegate(int viewType, ItemViewDelegate<T> itemViewDelegate) {
		mItemViewDelegateManager.addDelegate(viewType, itemViewDelegate);
		return this;
	}

	protected boolean useItemViewDelegateManager() {
		return mItemViewDelegateManager.getItemViewDelegateCount() > 0;
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		mOnItemClickListener = onItemClickListener;
	}
}
