/*
 * Turns a fragment array and a title array into the list-based pager adapter in one step, so each
 * title is matched to a page by index.
 */
package com.renlevia.dubbingshow.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.Arrays;

/**
 * 每页一个 Fragment，titles 为各页的标题
 */
public class TabFragmentPagerAdapter extends SourceListTabAdapter {

	public TabFragmentPagerAdapter(FragmentManager fm, Context context, Fragment[] fragments, String[] titles) {
		// Arrays.asList returns a fixed-size list backed by the array, so the number of pages is
		// fixed once the adapter is built.
		super(fm, Arrays.asList(fragments));
		setTitles(titles);
	}
}
