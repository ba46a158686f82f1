// Generated code from Butter Knife. Do not modify!
package com.renlevia.dubbingshow.view;

import android.view.View;
import com.renlevia.dubbingshow.R;
import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

public class EditCooperDialog$$ViewBinder<T extends com.renlevia.dubbingshow.view.EditCooperDialog> implements ViewBinder<T> {
  /**
   * Finds four views by ID. Each lookup is required, so a layout without one of these IDs fails at
   * bind time instead of leaving a null field.
   */
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_close, "field 'btnClose' and method 'btnClick'");
    target.btnClose = finder.castView(view, R.id.btn_close, "field 'btnClose'");
    // Close and complete share btnClick, which must tell them apart by the view it is passed; the
    // debouncing listener drops clicks that come too close together.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.btnClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.title, "field 'editTitle'");
    target.editTitle = finder.castView(view, R.id.title, "field 'editTitle'");
    view = finder.findRequiredView(source, R.id.complete, "field 'complete' and method 'btnClick'");
    target.complete = finder.castView(view, R.id.complete, "field 'complete'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.btnClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.num, "field 'num'");
    target.num = finder.castView(view, R.id.num, "field 'num'");
  }

  /**
   * Clears only the fields; the click listeners stay set on the views.
   */
  @Override public void unbind(T target) {
    target.btnClose = null;
    target.editTitle = null;
    target.complete = null;
    target.num = null;
  }
}
