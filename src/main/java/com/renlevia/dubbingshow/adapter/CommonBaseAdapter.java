/*
 * Base for ListView adapters that keep rows in a list, mDatas, and build each row through a
 * CommonBaseViewHolder. Subclasses fill a row's views in convert. The layout comes either from one
 * fixed layout id or from a map from view type to layout id, depending on which constructor was
 * used. The list can be appended to or replaced, and a selected index is stored.
 */
package com.renlevia.dubbingshow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class CommonBaseAdapter<T> extends BaseAdapter {
	protected Context mContext;
	protected LayoutInflater mInflater;
	protected List<T> mDatas;
	protected int mItemLayoutId;
	protected HashMap<Integer,Integer> layoutMap;
	/**
	 * -1 means nothing is selected.
	 */
	private int selected=-1;
	
	/**
	 * 公共的adapter
	 * @param context 上下文
	 * @param dataList 数据源
	 * @param itemLayoutId 布局文件ID
	 */
	public CommonBaseAdapter(Context context, List<T> dataList, int itemLayoutId)
	{
		this.mContext = context;
		this.mInflater = LayoutInflater.from(mContext);
		this.mDatas = dataList;
		this.mItemLayoutId = itemLayoutId;
	}

	public CommonBaseAdapter(Context context, List<T> mDatas, HashMap<Integer,Integer> layoutMap) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(mContext);
		this.mDatas = mDatas;
		this.layoutMap=layoutMap;
	}

	public List<T> getmDatas() {
		return mDatas;
	}

	/**
	 * Stores the index and redraws, so convert can read the new selection.
	 */
	public void setSelected(int selected) {
		this.selected = selected;
		notifyDataSetChanged();
	}
	public int getCurrPostion(){
		// A negative selection reads as 0. For example, the initial -1 gives 0.
		return selected<0?0:selected;
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	/**
	 * 附加数据
	 * @param list 待附加到原数组末尾的数据
     */
	public void appendData(List<T> list) {
		// Adds to the existing list in place, so the list passed to the constructor grows too.
		this.mDatas.addAll(list);
		this.notifyDataSetChanged();
	}
	/**
	 * 更新数据
	 * @param list
	 */
	public void setDatas(List<T> list) {
		// Clears and refills the same list instance rather than replacing the reference; a null list
		// is replaced by a new one.
		if(mDatas != null){
			mDatas.clear();
		} else {
			mDatas = new ArrayList<T>();
		}

		mDatas.addAll(list);
		this.notifyDataSetChanged();
	}

	@Override
	public T getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Passes the recycled convertView to getViewHolder, lets the subclass fill the holder for
		// this item, then returns the holder's view.
		CommonBaseViewHolder viewHolder = getViewHolder(position, convertView,
				parent);
		convert(viewHolder, getItem(position),position);
		return viewHolder.getConvertView();

	}

	/**
	 * 抽象方法
	 * 
	 * @param helper
	 * @param item
	 * @param position
	 */
	public abstract void convert(CommonBaseViewHolder helper, T item,int position);

	public CommonBaseViewHolder getViewHolder(int position, View convertView,
                                              ViewGroup parent) {
		// With a layout map, the layout is chosen by the view type reported for the position.
		// Otherwise the single mItemLayoutId is used.
		if(layoutMap!=null){
			return CommonBaseViewHolder.get(mContext, convertView, parent,
					layoutMap.get(getItemViewType(position)), position);
		}else {
			return CommonBaseViewHolder.get(mContext, convertView, parent,
					mItemLayoutId, position);
		}
	}


}
