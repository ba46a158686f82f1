/*
 * Generic list adapter that builds up items page by page and can reserve one extra footer slot.
 * updateListView appends a page, sets canLoadMore from that page's size, refreshes the list and
 * returns the flag. getCount adds the footer slot when the flag is set, and getView here returns
 * an empty View.
 */
package com.renlevia.dubbingshow.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class MyBaseAdapter<T> extends BaseAdapter {

	public List<T> mList;

	protected Context mContext;

	protected boolean canLoadMore;// 是否还能加载更多

	/**
	 * This constructor leaves mList and mContext null.
	 */
	public MyBaseAdapter() {

	}

	public MyBaseAdapter(Context context) {
		this.mContext = context;
		this.mList = new ArrayList<T>();
		
	}

	public void setCanLoadMore(boolean canLoadMore) {
		this.canLoadMore = canLoadMore;
	}

	public boolean updateListView(List<T> list) {
		// 加载到超过10条数据时，显示加载更多
		if (list.size() == 0){
			canLoadMore = false;
		}else {
			// A page of 10 items turns loading-more off, while a page of 11 turns it on.
			if(list.size() <= 10)
				canLoadMore = false;
			else
				canLoadMore = true;
			this.mList.addAll(list);
		}
		notifyDataSetChanged();
		return canLoadMore;
	}

	@Override
	public int getCount() {
		// When canLoadMore is set, the last position is the footer.
		return canLoadMore ? mList.size() + 1 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		return new View(mContext);
	}

}
