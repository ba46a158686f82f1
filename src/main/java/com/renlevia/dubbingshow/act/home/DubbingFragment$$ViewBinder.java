/*
 * Wires a DubbingFragment's views and click handlers to a layout for ButterKnife. bind looks up
 * each view by id in source, stores most of them in target fields and attaches listeners that call
 * target methods. unbind clears the same fields, so it should run only after bind and once the
 * views are no longer needed.
 */
package com.renlevia.dubbingshow.act.home;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renlevia.dubbingshow.R;

public class  DubbingFragment$$ViewBinder<T extends DubbingFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call fails at bind time if the id is absent from source, and the quoted
   * description names the field or method in that error. A view with both a field and a method
   * binding is looked up once, and that one view serves for both.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tabHot, "field 'tabHot' and method 'onTabHotClick'");
    target.tabHot = finder.castView(view, R.id.tabHot, "field 'tabHot'");
    // DebouncingOnClickListener drops further clicks until its re-enable runs on the main thread.
    // So a fast double tap on tabHot calls onTabHotClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onTabHotClick();
      }
    });
    view = finder.findRequiredView(source, R.id.tabCampaign, "field 'tabCampaign' and method 'onTabCampaignClick'");
    target.tabCampaign = finder.castView(view, R.id.tabCampaign, "field 'tabCampaign'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onTabCampaignClick();
      }
    });
    view = finder.findRequiredView(source, R.id.tabAttention, "field 'tabAttention' and method 'onTabAttentionClick'");
    target.tabAttention = finder.castView(view, R.id.tabAttention, "field 'tabAttention'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onTabAttentionClick();
      }
    });
    view = finder.findRequiredView(source, R.id.tabContainer, "field 'tabContainer'");
    target.tabContainer = finder.castView(view, R.id.tabContainer, "field 'tabContainer'");
    view = finder.findRequiredView(source, R.id.indicator, "field 'indicator'");
    // Stored as the found View without castView, so no type check is made here.
    target.indicator = view;
    view = finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.viewPager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.img_campaign, "field 'imgCampaign'");
    target.imgCampaign = finder.castView(view, R.id.img_campaign, "field 'imgCampaign'");
    view = finder.findRequiredView(source, R.id.iv_search, "field 'iv_search' and method 'onSearchClick'");
    target.iv_search = finder.castView(view, R.id.iv_search, "field 'iv_search'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onSearchClick();
      }
    });
    view = finder.findRequiredView(source, R.id.offlineTips, "field 'offlineTips'");
    target.offlineTips = finder.castView(view, R.id.offlineTips, "field 'offlineTips'");
    view = finder.findRequiredView(source, R.id.top_pager, "field 'topPager'");
    target.topPager = finder.castView(view, R.id.top_pager, "field 'topPager'");
    view = finder.findRequiredView(source, R.id.task_count, "field 'taskCount'");
    target.taskCount = finder.castView(view, R.id.task_count, "field 'taskCount'");
    // task_box gets only a click listener and no field, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.task_box, "method 'toTaskListActivity'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.toTaskListActivity();
      }
    });
  }

  /**
   * Nulls every field bind set, dropping the fragment's references to the views. The click
   * listeners stay attached to the views themselves, and those still refer to target.
   */
  @Override public void unbind(T target) {
    target.tabHot = null;
    target.tabCampaign = null;
    target.tabAttention = null;
    target.tabContainer = null;
    target.indicator = null;
    target.viewPager = null;
    target.imgCampaign = null;
    target.iv_search = null;
    target.offlineTips = null;
    target.topPager = null;
    target.taskCount = null;
  }
}
