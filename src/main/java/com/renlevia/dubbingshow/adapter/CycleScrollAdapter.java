/*
 * Fills a CycleScrollView from a list, where for each item a subclass builds a view with getView
 * and fills it with bindView, and initView clears the old views before adding the new ones in list
 * order.
 */
package com.renlevia.dubbingshow.adapter;

import android.content.Context;
import android.view.View;

import com.renlevia.dubbingshow.view.CycleScrollView;

import java.util.List;

/**
 * CycleScrollView 的数据：每项由 getView 生成、bindView 绑定，构造时由 initView 把它们加进轮播
 */
public abstract class CycleScrollAdapter<T> {

	protected Context mContext;
	protected List<T> mList;
	protected CycleScrollView<T> mCycleScrollView;

	public CycleScrollAdapter(List<T> list, CycleScrollView<T> cycleScrollView, Context context) {
		this.mList = list;
		this.mCycleScrollView = cycleScrollView;
		this.mContext = context;
		// initView runs inside this constructor, so fields a subclass assigns in its own
		// constructor are still unset when getView and bindView first run.
		initView(list);
	}

	protected void initView(List<T> list) {
		mCycleScrollView.removeAllViews();
		for (T data : list) {
			View view = getView(data);
			bindView(view, data);
			mCycleScrollView.addView(view);
		}
	}

	public abstract void bindView(View view, T data);

	public abstract View getView(T data);
}
