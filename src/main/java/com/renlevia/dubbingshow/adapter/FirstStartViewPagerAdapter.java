/*
 * Pages the given first-start guide views, inheriting all paging from CommonPagerAdapter.
 */
package com.renlevia.dubbingshow.adapter;

import java.util.List;

import android.view.View;

/**
 * 第一次启动时的引导页，每页一个 View
 */
public class FirstStartViewPagerAdapter extends CommonPagerAdapter {

	public FirstStartViewPagerAdapter(List<View> views) {
		super(views);
	}
}
