/*
 * Wraps a list-style Adapter in a PagerAdapter so this ViewPager shows one adapter view per page.
 * Each page view is tagged with its position. On page selection, that tag is used to find the view
 * and pass it with the position to ViewSwitchListener and FlowIndicator. Scroll offsets are also
 * forwarded to the indicator.
 */
package com.renlevia.dubbingshow.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;

/**
 * 横向逐页显示 Adapter 各项的控件；翻页时通知 ViewSwitchListener，滚动时通知 FlowIndicator
 */
public class ViewFlow extends ViewPager {

	private Adapter mAdapter;
	private ViewSwitchListener mViewSwitchListener;
	private FlowIndicator mIndicator;

	public ViewFlow(Context context) {
		this(context, null);
	}

	public ViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		addOnPageChangeListener(new SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// findViewWithTag only finds pages the pager currently holds. If the page is not
				// held, the listeners receive a null view.
				View view = findViewWithTag(position);
				if (mViewSwitchListener != null) {
					mViewSwitchListener.onSwitched(view, position);
				}
				if (mIndicator != null) {
					mIndicator.onSwitched(view, position);
				}
			}
		});
	}

	/**
	 * The Adapter is kept and queried on every call. convertView is always null, so each page is
	 * built fresh.
	 */
	public void setAdapter(Adapter adapter) {
		mAdapter = adapter;
		setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return mAdapter.getCount();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				View view = mAdapter.getView(position, null, container);
				// This tag is how onPageSelected finds the page again.
				view.setTag(position);
				container.addView(view);
				return view;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
	}

	public Adapter getViewFlowAdapter() {
		return mAdapter;
	}

	public void setOnViewSwitchListener(ViewSwitchListener listener) {
		mViewSwitchListener = listener;
	}

	/**
	 * The indicator must not be null. It is given this ViewFlow so it can read from it.
	 */
	public void setFlowIndicator(FlowIndicator indicator) {
		mIndicator = indicator;
		indicator.setViewFlow(this);
	}

	@Override
	protected void onScrollChanged(int h, int v, int oldh, int oldv) {
		super.onScrollChanged(h, v, oldh, oldv);
		if (mIndicator != null) {
			mIndicator.onScrolled(h, v, oldh, oldv);
		}
	}

	public interface ViewSwitchListener {
		void onSwitched(View view, int position);
	}
}
