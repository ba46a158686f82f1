/*
 * Passes a fragment list straight to the list-based pager adapter; no titles are ever set, so
 * every page title is null.
 */
package com.renlevia.dubbingshow.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * 视频详情里上下滑动的页，每页一个 Fragment
 */
public class VDTabFragmentPagerAdapter extends SourceListTabAdapter {

	public VDTabFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm, fragments);
	}
}
