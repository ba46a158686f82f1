/*
 * Serves a fixed list of ready-made views as ViewPager pages; each page object is the view itself,
 * so isViewFromObject compares by identity.
 */
package com.renlevia.dubbingshow.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 每页一个现成的 View
 */
public class CommonPagerAdapter extends PagerAdapter {

	private List<View> mViews;

	public CommonPagerAdapter(List<View> views) {
		this.mViews = views;
	}

	@Override
	public int getCount() {
		return mViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = mViews.get(position);
		// Adding a view that still has a parent would throw, so a page already in the container is
		// returned as it is.
		if (view.getParent() == null) {
			container.addView(view);
		}
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
