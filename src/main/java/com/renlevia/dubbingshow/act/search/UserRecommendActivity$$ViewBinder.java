/*
 * Looks up the recommend screen's views by resource id and stores them in the target activity's
 * fields, then clears those fields again on unbind. Each lookup goes through the finder with a
 * field description, which ButterKnife uses in its error message when a required view is missing.
 * The three tab containers also get click listeners that all forward to the activity's single
 * onTabClick method.
 */
package com.renlevia.dubbingshow.act.search;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.view.TitleBar;

public class UserRecommendActivity$$ViewBinder<T extends com.renlevia.dubbingshow.act.search.UserRecommendActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The local view is reused for each lookup, so each cast or listener must come right after its
    // own findRequiredView call.
    view = finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'");
    target.titleBar = finder.castView(view, R.id.title_bar, "field 'titleBar'");
    view = finder.findRequiredView(source, R.id.view_pager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.view_pager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.tv_talent, "field 'tvTalent'");
    target.tvTalent = finder.castView(view, R.id.tv_talent, "field 'tvTalent'");
    // The description names both the field and the method because this one view feeds the field
    // and the click binding.
    view = finder.findRequiredView(source, R.id.ll_talent, "field 'llTalent' and method 'onTabClick'");
    target.llTalent = finder.castView(view, R.id.ll_talent, "field 'llTalent'");
    // ButterKnife's debouncing listener drops a second click that arrives before the first has
    // been handled. onTabClick receives the clicked container, so it must tell the three tabs
    // apart by that view.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onTabClick(view);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_yellow, "field 'tvYellow'");
    target.tvYellow = finder.castView(view, R.id.tv_yellow, "field 'tvYellow'");
    view = finder.findRequiredView(source, R.id.ll_yellow, "field 'llYellow' and method 'onTabClick'");
    target.llYellow = finder.castView(view, R.id.ll_yellow, "field 'llYellow'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onTabClick(view);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_blue, "field 'tvBlue'");
    target.tvBlue = finder.castView(view, R.id.tv_blue, "field 'tvBlue'");
    view = finder.findRequiredView(source, R.id.ll_blue, "field 'llBlue' and method 'onTabClick'");
    target.llBlue = finder.castView(view, R.id.ll_blue, "field 'llBlue'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onTabClick(view);
        }
      });
    view = finder.findRequiredView(source, R.id.indicator, "field 'indicator'");
    // The indicator and dialogBgView are kept as plain Views, so no cast is made.
    target.indicator = view;
    view = finder.findRequiredView(source, R.id.dialogBgView, "field 'dialogBgView'");
    target.dialogBgView = view;
  }

  @Override
  public void unbind(T target) {
    // Clears every field that bind set, in the same order, so the activity no longer points at
    // these views.
    target.titleBar = null;
    target.viewPager = null;
    target.tvTalent = null;
    target.llTalent = null;
    target.tvYellow = null;
    target.llYellow = null;
    target.tvBlue = null;
    target.llBlue = null;
    target.indicator = null;
    target.dialogBgView = null;
  }
}
