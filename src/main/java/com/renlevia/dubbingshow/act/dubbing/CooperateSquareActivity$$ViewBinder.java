// Generated code from Butter Knife. Do not modify!
package com.renlevia.dubbingshow.act.dubbing;

import android.view.View;
import com.renlevia.dubbingshow.R;
import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

public class CooperateSquareActivity$$ViewBinder<T extends com.renlevia.dubbingshow.act.dubbing.CooperateSquareActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // Each lookup throws if its id is missing from the source layout, so a layout without tabs,
    // container or dialogBgView fails at bind time.
    view = finder.findRequiredView(source, R.id.tabs, "field 'tabs'");
    target.tabs = finder.castView(view, R.id.tabs, "field 'tabs'");
    view = finder.findRequiredView(source, R.id.container, "field 'container'");
    target.container = finder.castView(view, R.id.container, "field 'container'");
    view = finder.findRequiredView(source, R.id.dialogBgView, "field 'dialogBgView'");
    target.dialogBgView = finder.castView(view, R.id.dialogBgView, "field 'dialogBgView'");
    // btnBack and btn_cooperate_jump get no field, only a click listener; both route to the same
    // target.doClick, which has to tell them apart by the view it is passed.
    view = finder.findRequiredView(source, R.id.btnBack, "method 'doClick'");
    // DebouncingOnClickListener ignores further clicks until its posted re-enable runs, so a quick
    // double tap calls doClick once.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.doClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_cooperate_jump, "method 'doClick'");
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
   * The two click listeners stay attached to their views; only the three fields are cleared.
   */
  @Override public void unbind(T target) {
    target.tabs = null;
    target.container = null;
    target.dialogBgView = null;
  }
}
