/*
 * Builds the community screen in code: a three-cell tab bar over a ViewPager that holds
 * TopicFragment, CirclesNewFragment and SocietyListFragment in the same order as TITLES, so a
 * tab's index is its page index. Tapping a tab sets the pager's page, and every page change
 * recolors the tabs through selectTab. setTopPoint keeps the last count in topPoint and updates
 * the badge only once the badge exists; onCreateView replays the stored count, so a count set
 * before the view is built still appears. loadDataStart and societyListFragmentFresh forward
 * reloads to a child page only after it has been added.
 */
package com.renlevia.dubbingshow.act.home;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renlevia.dubbingshow.act.BaseFragment;
import com.renlevia.dubbingshow.adapter.SourceListTabAdapter;
import com.renlevia.dubbingshow.util.DimenUtil;
import com.renlevia.dubbingshow.view.BadgeView;
import com.renlevia.dubbingshow.view.CustomReportView;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页"社区"：帖子（TopicFragment）、圈子（CirclesNewFragment）、社团（SocietyListFragment）三页，
 * 社团的标签上显示社团群聊的未读数
 */
public class CommunityFragment extends BaseFragment {

    /**
     * Order must match the fragments list built in onCreateView, since the loop index i is used
     * both as tab index and as pager page.
     */
    private static final String[] TITLES = {"帖子", "圈子", "社团"};
    /**
     * Index of the third tab, the only cell that gets a badge.
     */
    private static final int TAB_SOCIETY = 2;

    private TopicFragment topicFragment;
    private CirclesNewFragment circlesFragment;
    private SocietyListFragment societyListFragment;
    private CustomReportView customReportView;
    private ViewPager viewPager;
    private final TextView[] tabs = new TextView[TITLES.length];
    private BadgeView societyBadge;
    /**
     * Last count passed to setTopPoint, kept so it can be applied when the badge is created later.
     */
    private int topPoint;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The report view is created here, handed to TopicFragment, and also exposed through
        // getCustomReportView.
        customReportView = new CustomReportView(getActivity());
        topicFragment = new TopicFragment();
        topicFragment.setCustomReportView(customReportView);
        circlesFragment = new CirclesNewFragment();
        societyListFragment = new SocietyListFragment();
        societyListFragment.setParentFragment(this);

        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout tabBar = new LinearLayout(getActivity());
        tabBar.setGravity(Gravity.CENTER);
        for (int i = 0; i < TITLES.length; i++) {
            FrameLayout cell = new FrameLayout(getActivity());
            TextView tab = new TextView(getActivity());
            tab.setText(TITLES[i]);
            tab.setTextSize(16);
            tab.setGravity(Gravity.CENTER);
            // The loop variable i changes each pass and cannot be captured by the anonymous
            // listener, so each tab gets its own final copy.
            final int index = i;
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // viewPager is still null while this loop runs; it is assigned below before
                    // the view is returned, so any later tap finds it set.
                    viewPager.setCurrentItem(index);
                }
            });
            cell.addView(tab, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            if (i == TAB_SOCIETY) {
                societyBadge = new BadgeView(getActivity());
                societyBadge.setTextSize(10);
                // The badge shares the FrameLayout cell with the tab text and sits at its
                // top-right corner above it.
                cell.addView(societyBadge, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
            }
            tabs[i] = tab;
            // Width 0 with weight 1 makes the three cells share the bar's width equally; the
            // height is 45dp converted to pixels.
            tabBar.addView(cell, new LinearLayout.LayoutParams(0, DimenUtil.dip2px(getActivity(), 45), 1));
        }
        root.addView(tabBar);

        viewPager = new ViewPager(getActivity());
        // Views built in code have no id; View.generateViewId gives the pager a unique one.
        viewPager.setId(View.generateViewId());
        List<Fragment> fragments = new ArrayList<Fragment>();
        fragments.add(topicFragment);
        fragments.add(circlesFragment);
        fragments.add(societyListFragment);
        // A limit of 3 covers every page on either side of any page, so no page is torn down when
        // switching, for example from page 0 straight to page 2.
        viewPager.setOffscreenPageLimit(fragments.size());
        // The pages live inside this fragment, so they are managed by the child fragment manager.
        viewPager.setAdapter(new SourceListTabAdapter(getChildFragmentManager(), fragments));
        // Fires for swipes and for tab taps alike, because setCurrentItem to a new page also
        // triggers onPageSelected.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        // Height 0 with weight 1 lets the pager fill whatever space the tab bar leaves.
        root.addView(viewPager, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        // The starting page does not fire onPageSelected, so the first tab is highlighted by hand.
        selectTab(0);
        // Applies any count set before the badge existed.
        setTopPoint(topPoint);
        return root;
    }

    private void selectTab(int position) {
        for (int i = 0; i < tabs.length; i++) {
            // The selected tab gets the highlight color and every other tab grey; a position
            // outside 0 to 2 leaves all three grey.
            tabs[i].setTextColor(i == position ? Color.parseColor("#fdbd39") : Color.parseColor("#666666"));
        }
    }

    /**
     * 社团标签上的未读数，0 时不显示
     */
    public void setTopPoint(int count) {
        // Stored first, so a call made before onCreateView is not lost.
        topPoint = count;
        if (societyBadge != null) {
            // Counts above 99 are capped in text, for example 150 shows "99+" and 7 shows "7";
            // zero or a negative count hides the badge.
            societyBadge.setText(count > 99 ? "99+" : String.valueOf(count));
            societyBadge.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        }
    }

    public CustomReportView getCustomReportView() {
        return customReportView;
    }

    /**
     * 重新加载圈子
     */
    @Override
    public void loadDataStart() {
        // A call made before the child page is added is skipped, not queued.
        if (circlesFragment != null && circlesFragment.isAdded()) {
            circlesFragment.loadDataStart();
        }
    }

    /**
     * 重新加载社团列表
     */
    public void societyListFragmentFresh() {
        // Same guard: the society list reloads only once it has been added.
        if (societyListFragment != null && societyListFragment.isAdded()) {
            societyListFragment.loadDataStart();
        }
    }
}
