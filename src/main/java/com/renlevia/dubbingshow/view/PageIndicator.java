/*
 * Contract for a view that tracks a ViewPager's page. It is itself a page-change listener and
 * takes a separate listener as well.
 */
package com.renlevia.dubbingshow.view;

import android.support.v4.view.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener {
	void setViewPager(ViewPager view);

	void setViewPager(ViewPager view, int initialPosition);

	void notifyDataSetChanged();

	void setCurrentItem(int item);

	void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);
}
