/*
 * Shows a ranking screen for one rank category, split into three tabs for this week, this month
 * and all time. The rank type comes from the launching intent, defaulting to praise, and chooses
 * the page title from a string array. Each tab is a RankFragment whose argument bundle holds the
 * same type but a different time constant. A pager adapter joins the fragments to the tab strip.
 */
package com.renlevia.dubbingshow.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.adapter.TabFragmentPagerAdapter;
import com.renlevia.dubbingshow.fragment.RankFragment;
import com.renlevia.dubbingshow.view.PagerSlidingTabStrip;
import com.renlevia.dubbingshow.view.TitleBar;

public class RankCommonActivity extends BaseActivity {
	
	/*********** 从BundleExtra中取值的常量Key ********/
	public static final String RANK_TYPE = "rank_type";
	public static final String RANK_TITLE = "rank_title";
	public static final String RANK_TIME = "rank_time";
	/*** 榜单类型 */
	public static final int RANK_PRAISE = 1;
	public static final int RANK_PLAY = 2;
	public static final int RANK_SHARE = 3;
	public static final int RANK_LOCAL = 4;
	public static final int RANK_STAR = 5;
	public static final int RANK_NEW = 6;
	/*** 排行时间 0本周， 1本月， 2所有时间  */
	public static final int RANK_WEEK = 0;
	public static final int RANK_MONTH = 1;
	public static final int RANK_ALL_DATE = 2;
	
	private PagerSlidingTabStrip indicator;
	private TitleBar titleBar;
	private ViewPager viewpager;
	//当前选中的页签
	private int currentIndex = 0;
	//页面标题名称
	private String rankTitle;
	//类型
	private int rankType;
	//各榜单的标题
	private String[] titles;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rank_common);
		// initView must run first, because initData writes into titleBar, indicator and viewpager;
		// with the order swapped those fields would still be null.
		initView();
		initData();
	}
	
	private void initData(){
		
		titles = this.getResources().getStringArray(R.array.rank_titles);
		rankType = this.getIntent().getIntExtra(RANK_TYPE, RANK_PRAISE);
		// Rank types start at 1 and the array starts at 0, so type 3 reads titles[2].
		rankTitle = getRankListTitle(rankType - 1);
		titleBar.setTitle(rankTitle);
		
		Bundle argOne = new Bundle();
		argOne.putInt(RANK_TYPE,rankType);
		argOne.putInt(RANK_TIME,RANK_WEEK);
		Fragment oneFragment = RankFragment.newInstance(argOne);
		Bundle argTwo = new Bundle();
		argTwo.putInt(RANK_TYPE,rankType);
		argTwo.putInt(RANK_TIME,RANK_MONTH);
		Fragment twoFragment = RankFragment.newInstance(argTwo);
		Bundle argThree = new Bundle();
		argThree.putInt(RANK_TYPE,rankType);
		argThree.putInt(RANK_TIME,RANK_ALL_DATE);
		Fragment threeFragment = RankFragment.newInstance(argThree);
		Fragment[] fragments = { oneFragment, twoFragment , threeFragment};
		String[] text = getResources().getStringArray(R.array.rank_times);
		indicator.setTabsValue();
		TabFragmentPagerAdapter fragmentPagerAdapter = new TabFragmentPagerAdapter(
				getSupportFragmentManager(), RankCommonActivity.this, fragments, text);
		viewpager.setAdapter(fragmentPagerAdapter);
		// A limit of 5 is above the three pages, so once created all three fragments stay alive
		// and switching tabs does not rebuild them.
		viewpager.setOffscreenPageLimit(5);
		indicator.setViewPager(viewpager);
		// currentIndex stays 0 here, so the week tab is selected first.
		indicator.setCurrentItem(currentIndex);
	}
	
	private String getRankListTitle(int rankType){
		String str = "";
		// An index outside the array, such as from type 0 or an unknown type, gives an empty title
		// instead of throwing.
		if(rankType >= 0 && rankType < titles.length){
			str = titles[rankType];
		}
		return str;
	}
	
	private void initView() {
		titleBar = (TitleBar) findViewById(R.id.titleBar);
		indicator = (PagerSlidingTabStrip) findViewById(R.id.viewpager_indicator);
		viewpager = (ViewPager) findViewById(R.id.viewpager);
	}
}
