/*
 * Binds the apply-to-join screen's text field and wires the cancel and submit views to the
 * target's doClick. The two buttons are looked up only to attach debouncing listeners and get no
 * fields, so unbind clears only etApplyArticle.
 */
package com.renlevia.dubbingshow.act.circles;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renlevia.dubbingshow.R;

public class CirclesApplyJoinActivity$$ViewBinder<T extends CirclesApplyJoinActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_apply_article, "field 'etApplyArticle'");
    target.etApplyArticle = finder.castView(view, R.id.et_apply_article, "field 'etApplyArticle'");
    view = finder.findRequiredView(source, R.id.btn_cancel, "method 'doClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Cancel and submit share doClick, so the target must tell them apart by the view passed
        // in.
        target.doClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_submit_apply_join, "method 'doClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.etApplyArticle = null;
  }
}
