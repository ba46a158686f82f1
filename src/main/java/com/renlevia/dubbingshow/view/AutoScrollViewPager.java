/*
 * An image carousel that fakes endless scrolling by reporting a huge page count and mapping each
 * position back into the image list with a modulo. initView must run before use: it stores the
 * images, dots, titles and click callback, installs the adapter and jumps to a position far from
 * zero so swiping backward also works. startRoll posts a task that advances one page every 4
 * seconds and reposts itself until stopRoll. Each page change repaints the dots and the title.
 */
package com.renlevia.dubbingshow.view;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renlevia.dubbingshow.util.ImageOpiton;

import java.util.List;

/**
 * 自动轮播的图片 ViewPager：循环滚动，每 4 秒翻一页，下面的圆点和标题跟着当前页变化
 */
public class AutoScrollViewPager extends ViewPager {

	private static final int ROLL_DELAY = 4000;

	private List<View> dots;
	private int focusedRes, normalRes;
	private List<String> uriList;
	private TextView titleView;
	private String[] titles;
	private OnPagerClickCallback callback;
	private final Handler handler = new Handler();
	/**
	 * Guards startRoll so repeated calls do not post several roll tasks.
	 */
	private boolean rolling = false;

	private final Runnable rollTask = new Runnable() {
		@Override
		public void run() {
			setCurrentItem(getCurrentItem() + 1, true);
			handler.postDelayed(this, ROLL_DELAY);
		}
	};

	public AutoScrollViewPager(Context context) {
		super(context);
	}

	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * @param type 图片的样式，暂只有一种
	 * @param dots 每页一个圆点
	 * @param focusedRes 当前页圆点的图片
	 * @param normalRes 其他页圆点的图片
	 * @param titleView 显示当前页标题，可以为空
	 */
	public void initView(Context context, int type, List<View> dots, int focusedRes, int normalRes,
			List<String> uriList, TextView titleView, String[] titles, OnPagerClickCallback callback) {
		this.dots = dots;
		this.focusedRes = focusedRes;
		this.normalRes = normalRes;
		this.uriList = uriList;
		this.titleView = titleView;
		this.titles = titles;
		this.callback = callback;
		setAdapter(new LoopAdapter());
		addOnPageChangeListener(new SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Positions are absolute in the looping range, e.g. with 3 images position 3001
				// highlights dot 1 and shows title 1.
				showPage(position % AutoScrollViewPager.this.uriList.size());
			}
		});
		// With 3 images the pager starts at 3000, a multiple of the size, so it shows image 0 with
		// plenty of pages to the left; with one image the count is 1 and ViewPager clamps the
		// request to page 0.
		int start = uriList.size() * 1000;
		setCurrentItem(start, false);
		showPage(0);
	}

	private void showPage(int index) {
		if (dots != null) {
			for (int i = 0; i < dots.size(); i++) {
				dots.get(i).setBackgroundResource(i == index ? focusedRes : normalRes);
			}
		}
		// Titles are optional and may be shorter than the image list; pages without one keep the
		// previous title.
		if (titleView != null && titles != null && index < titles.length) {
			titleView.setText(titles[index]);
		}
	}

	public void startRoll() {
		// A single image never rolls, matching its page count of 1.
		if (!rolling && uriList != null && uriList.size() > 1) {
			rolling = true;
			handler.postDelayed(rollTask, ROLL_DELAY);
		}
	}

	public void stopRoll() {
		rolling = false;
		handler.removeCallbacks(rollTask);
	}

	private class LoopAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			// Zero or one image gives a plain pager with no looping; two or more give
			// Integer.MAX_VALUE positions.
			return uriList.size() <= 1 ? uriList.size() : Integer.MAX_VALUE;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The modulo index is captured for the click listener, so callers receive the image
			// index rather than the looping position.
			final int index = position % uriList.size();
			ImageView imageView = new ImageView(container.getContext());
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			ImageOpiton.loadImageView(uriList.get(index), imageView);
			imageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (callback != null) {
						callback.onPagerClick(index);
					}
				}
			});
			container.addView(imageView);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Pages are not reused: each instantiateItem builds a new ImageView and loads its
			// image again.
			container.removeView((View) object);
		}
	}

	public interface OnPagerClickCallback {
		void onPagerClick(int position);
	}
}
