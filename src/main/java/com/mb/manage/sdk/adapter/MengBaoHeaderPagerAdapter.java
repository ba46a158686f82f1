package com.mb.manage.sdk.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.mb.manage.sdk.model.MengBaoAppDetails;
import com.mb.manage.sdk.view.fragment.MengBaoHeaderFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 * 顶部幻灯片页面适配类
 * </pre>
 */
public class MengBaoHeaderPagerAdapter extends FragmentPagerAdapter {

	private List<Fragment> fragments;
	
	private List<Integer> ids; 
	
	
	/**
	 * Instantiates a new header pager adapter.
	 *
	 * @param fm the fm
	 * @param carousel the carousel games
	 */
	public MengBaoHeaderPagerAdapter(FragmentManager fm, List<MengBaoAppDetails> carousel) {
		super(fm);
		// Pages are built as [last, every item, first] so the pager can wrap. A non-null carousel
		// must hold at least one item, since index size-1 is read first. A null carousel leaves
		// the adapter empty.
		if(carousel != null){
			this.fragments = new ArrayList<Fragment>();
			ids = new ArrayList<Integer>();
			int size = carousel.size();
			fragments.add(createFragment(carousel.get(size-1), size-1));
			ids.add(carousel.get(size - 1).getId());
			for (int i = 0; i < carousel.size(); i++) {
				fragments.add(createFragment(carousel.get(i), i));
				ids.add(carousel.get(i).getId());
			}
			fragments.add(createFragment(carousel.get(0), 0));
			ids.add(carousel.get(0).getId());
		}
	}

	/**
	 * Creates the fragment.
	 *
	 * @param appDetails the app details
	 * @param index the index
	 * @return the fragment
	 */
	private static Fragment createFragment(MengBaoAppDetails appDetails, int index) {
		Fragment fragment = new MengBaoHeaderFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("app", appDetails);
		// key holds the index within the carousel, not the page position; both wrap copies reuse
		// their source index.
		bundle.putInt("key", index);
		fragment.setArguments(bundle);
		return fragment;
	}

	/* (non-Javadoc)
	 * @see android.support.v4.view.PagerAdapter#getCount()
	 */
	@Override
	public int getCount() {
		return fragments != null ? fragments.size() : 0;
	}

	/* (non-Javadoc)
	 * @see android.support.v4.app.FragmentPagerAdapter#getItem(int)
	 */
	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Adding the position keeps the two copies of a game apart. For example, ids [7, 9] give
		// pages 9,7,9,7, each with its game id in the high bits and its position in the low bits.
		return ((long) ids.get(position) << 32) + position;
	}

}
