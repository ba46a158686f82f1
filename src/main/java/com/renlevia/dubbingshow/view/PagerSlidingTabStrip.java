/*
 * Builds one equal-width TextView tab per page of a ViewPager's adapter and draws a sliding
 * underline under the current tab. setViewPager registers a page-change listener that feeds
 * position and offset to onDraw, recolours the tabs and centres the chosen tab on selection, then
 * passes every event on to the optional delegate. setViewPager must run before
 * notifyDataSetChanged, and the pager must already have an adapter. currentPosition is shared by
 * that listener, setCurrentItem, setTabsValue and onDraw.
 */
package com.renlevia.dubbingshow.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * ViewPager 的标签栏：标签取自 PagerAdapter 的标题，当前页的标签下面有指示线
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

	private final LinearLayout tabsContainer;
	private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ViewPager pager;
	/**
	 * Gets every page-change event after the strip's own handling, because the strip registers its
	 * own listener on the pager.
	 */
	private ViewPager.OnPageChangeListener delegateListener;
	private int currentPosition = 0;
	/**
	 * Fraction 0–1 of the way from currentPosition to the next page, from onPageScrolled; onDraw
	 * blends the underline by it.
	 */
	private float currentOffset = 0f;
	private int indicatorHeight;
	private int selectedColor = Color.parseColor("#fdbd39");
	private int normalColor = Color.parseColor("#666666");
	/**
	 * In sp, applied to every tab by setTabsValue.
	 */
	private int textSize = 15;

	public PagerSlidingTabStrip(Context context) {
		this(context, null);
	}

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Stretches the tab container to the strip's width, so the weighted tabs share the full
		// width.
		setFillViewport(true);
		// A ViewGroup skips onDraw by default, and the underline is drawn there.
		setWillNotDraw(false);
		setHorizontalScrollBarEnabled(false);
		tabsContainer = new LinearLayout(context);
		addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// The underline is 2 dp thick, e.g. 4 px at density 2.
		indicatorHeight = (int) (2 * getResources().getDisplayMetrics().density);
	}

	/**
	 * 标签的样式：字号、选中与未选中的颜色、指示线颜色
	 */
	public void setTabsValue() {
		indicatorPaint.setColor(selectedColor);
		for (int i = 0; i < tabsContainer.getChildCount(); i++) {
			TextView tab = (TextView) tabsContainer.getChildAt(i);
			tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
			tab.setTextColor(i == currentPosition ? selectedColor : normalColor);
		}
	}

	public void setViewPager(ViewPager pager) {
		this.pager = pager;
		pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// During a swipe this is the left page of the visible pair, so currentPosition can
				// lag the selected page until onPageSelected runs.
				currentPosition = position;
				currentOffset = positionOffset;
				invalidate();
				if (delegateListener != null) {
					delegateListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
				}
			}

			@Override
			public void onPageSelected(int position) {
				currentPosition = position;
				setTabsValue();
				View tab = tabsContainer.getChildAt(position);
				if (tab != null) {
					// Centres the tab: a strip 400 wide with a tab at left 500 and 100 wide
					// scrolls to 500 - 150 = 350.
					smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
				}
				if (delegateListener != null) {
					delegateListener.onPageSelected(position);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				if (delegateListener != null) {
					delegateListener.onPageScrollStateChanged(state);
				}
			}
		});
		// Builds the tabs at once, which needs the pager's adapter to be set already.
		notifyDataSetChanged();
	}

	public void notifyDataSetChanged() {
		tabsContainer.removeAllViews();
		// Reads the adapter through pager, so setViewPager must have run first.
		int count = pager.getAdapter().getCount();
		for (int i = 0; i < count; i++) {
			TextView tab = new TextView(getContext());
			CharSequence title = pager.getAdapter().getPageTitle(i);
			tab.setText(title == null ? "" : title);
			tab.setGravity(Gravity.CENTER);
			final int position = i;
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					pager.setCurrentItem(position);
				}
			});
			// Width 0 with weight 1 splits the container equally among the tabs.
			tabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
		}
		// Takes the pager's current page so the colours match after a rebuild.
		currentPosition = pager.getCurrentItem();
		setTabsValue();
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.delegateListener = listener;
	}

	public void setCurrentItem(int item) {
		if (pager != null) {
			pager.setCurrentItem(item);
		}
		// Updated even without a pager, so the colours and the underline still follow the given
		// item.
		currentPosition = item;
		setTabsValue();
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		View tab = tabsContainer.getChildAt(currentPosition);
		if (tab == null) {
			return;
		}
		float left = tab.getLeft();
		float right = tab.getRight();
		View next = tabsContainer.getChildAt(currentPosition + 1);
		// Linear blend: offset 0.25 from a tab spanning 0–100 toward one spanning 100–200 gives
		// 25–125.
		if (currentOffset > 0f && next != null) {
			left = currentOffset * next.getLeft() + (1f - currentOffset) * left;
			right = currentOffset * next.getRight() + (1f - currentOffset) * right;
		}
		canvas.drawRect(left, getHeight() - indicatorHeight, right, getHeight(), indicatorPaint);
	}
}
