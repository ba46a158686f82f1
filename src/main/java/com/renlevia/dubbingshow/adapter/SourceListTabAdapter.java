/*
 * Gives a view pager one fragment per page from the list passed at construction, with titles set
 * separately through setTitles. The page count comes from the fragment list alone, so the titles
 * may be fewer than the pages or absent.
 */
package com.renlevia.dubbingshow.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 每页一个 Fragment，标题由 setTitles 设置
 */
public class SourceListTabAdapter extends FragmentPagerAdapter {

	private List<Fragment> mFragments;
	private String[] mTitles;

	public SourceListTabAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		this.mFragments = fragments;
	}

	public void setTitles(String[] titles) {
		this.mTitles = titles;
	}

	@Override
	public Fragment getItem(int position) {
		return mFragments.get(position);
	}

	@Override
	public int getCount() {
		return mFragments.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// A missing title array, or an index past its end, gives a null title for that page
		// instead of throwing.
		return mTitles != null && position < mTitles.length ? mTitles[position] : null;
	}
}
