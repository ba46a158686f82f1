// Generated code from Butter Knife. Do not modify!
package com.renlevia.dubbingshow.act.dubbing;

import android.view.View;
import com.renlevia.dubbingshow.R;
import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

public class SquareHomeFragment$$ViewBinder<T extends com.renlevia.dubbingshow.act.dubbing.SquareHomeFragment> implements ViewBinder<T> {
  /**
   * Binds the list, the pull-to-refresh frame, the load-more container and top_img, then four
   * views (fq_male, fq_female, dp_male, dp_female) that are both fields and click targets.
   */
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.square_home_lv, "field 'squareHomeLv'");
    target.squareHomeLv = finder.castView(view, R.id.square_home_lv, "field 'squareHomeLv'");
    // The id load_more_list_view_container is stored in loadMoreContainer, while
    // AttentionLiveView's binder stores the same id as loadMoreListViewContainer, so the id alone
    // does not tell which field name holds it.
    view = finder.findRequiredView(source, R.id.load_more_list_view_container, "field 'loadMoreContainer'");
    target.loadMoreContainer = finder.castView(view, R.id.load_more_list_view_container, "field 'loadMoreContainer'");
    view = finder.findRequiredView(source, R.id.square_home_ptr_frame, "field 'squareHomePtrFrame'");
    target.squareHomePtrFrame = finder.castView(view, R.id.square_home_ptr_frame, "field 'squareHomePtrFrame'");
    view = finder.findRequiredView(source, R.id.top_img, "field 'topImg'");
    target.topImg = finder.castView(view, R.id.top_img, "field 'topImg'");
    // Each of the four views has its field assigned before its listener is set, so target.doClick
    // receives the same object as the field and can tell the four apart by comparing it with
    // fqMale, fqFemale, dpMale or dpFemale.
    view = finder.findRequiredView(source, R.id.fq_male, "field 'fqMale' and method 'doClick'");
    target.fqMale = finder.castView(view, R.id.fq_male, "field 'fqMale'");
    // The debouncing listener lets one click through and ignores others until it re-enables
    // itself, so quick taps across the four views reach doClick once.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.doClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.fq_female, "field 'fqFemale' and method 'doClick'");
    target.fqFemale = finder.castView(view, R.id.fq_female, "field 'fqFemale'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.doClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.dp_male, "field 'dpMale' and method 'doClick'");
    target.dpMale = finder.castView(view, R.id.dp_male, "field 'dpMale'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.doClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.dp_female, "field 'dpFemale' and method 'doClick'");
    target.dpFemale = finder.castView(view, R.id.dp_female, "field 'dpFemale'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.doClick(p0);
        }
      });
  }

  /**
   * Clears all eight fields; the four click listeners stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.squareHomeLv = null;
    target.loadMoreContainer = null;
    target.squareHomePtrFrame = null;
    target.topImg = null;
    target.fqMale = null;
    target.fqFemale = null;
    target.dpMale = null;
    target.dpFemale = null;
  }
}
