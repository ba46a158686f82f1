// Generated code from Butter Knife. Do not modify!
package com.renlevia.dubbingshow.act.society;

import android.view.View;
import com.renlevia.dubbingshow.R;
import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

/**
 * Binds SocietyDistributionGoldActivity's title, user, gold count and remark views plus its back
 * and sure buttons, and routes both buttons' taps to the activity's click(View).
 */
public class SocietyDistributionGoldActivity$$ViewBinder<T extends com.renlevia.dubbingshow.act.society.SocietyDistributionGoldActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_distribution, "field 'tvDistribution'");
    target.tvDistribution = finder.castView(view, R.id.tv_distribution, "field 'tvDistribution'");
    // back and sure share one click(View) method, so that method has to tell them apart through
    // the view passed in, for example by its id.
    view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'click'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    // Each button gets its own DebouncingOnClickListener; taps that land before the listener
    // re-enables itself after a click are dropped.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.click(p0);
        }
      });
    // Views after the buttons are looked up only if the earlier lookups succeeded, since any
    // failed lookup throws out of bind.
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.sure, "field 'sure' and method 'click'");
    target.sure = finder.castView(view, R.id.sure, "field 'sure'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.userhead, "field 'userhead'");
    target.userhead = finder.castView(view, R.id.userhead, "field 'userhead'");
    view = finder.findRequiredView(source, R.id.username, "field 'username'");
    target.username = finder.castView(view, R.id.username, "field 'username'");
    view = finder.findRequiredView(source, R.id.gold_count, "field 'goldCount'");
    target.goldCount = finder.castView(view, R.id.gold_count, "field 'goldCount'");
    view = finder.findRequiredView(source, R.id.remark, "field 'remark'");
    target.remark = finder.castView(view, R.id.remark, "field 'remark'");
  }

  /**
   * Clears all eight fields; this list has to match the fields assigned in bind.
   */
  @Override public void unbind(T target) {
    target.tvDistribution = null;
    target.back = null;
    target.title = null;
    target.sure = null;
    target.userhead = null;
    target.username = null;
    target.goldCount = null;
    target.remark = null;
  }
}
