/*
 * Binds the six views UploadDialog uses from its layout onto the dialog's fields and clears them
 * again on unbind. Each lookup goes through findRequiredView, so a layout lacking any of these ids
 * fails at bind time with the quoted field name in the message.
 */
package com.renlevia.dubbingshow.view.dialog;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.renlevia.dubbingshow.R;

public class UploadDialog$$ViewBinder<T extends UploadDialog> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.submit, "field 'submit'");
    target.submit = finder.castView(view, R.id.submit, "field 'submit'");
    view = finder.findRequiredView(source, R.id.dashang, "field 'dashang'");
    target.dashang = finder.castView(view, R.id.dashang, "field 'dashang'");
    view = finder.findRequiredView(source, R.id.all, "field 'all'");
    target.all = finder.castView(view, R.id.all, "field 'all'");
    view = finder.findRequiredView(source, R.id.toSociety, "field 'toSociety'");
    target.toSociety = finder.castView(view, R.id.toSociety, "field 'toSociety'");
    // The view field is declared as plain View, so the found view is assigned directly without
    // castView.
    view = finder.findRequiredView(source, R.id.view, "field 'view'");
    target.view = view;
    view = finder.findRequiredView(source, R.id.rl, "field 'rl'");
    target.rl = finder.castView(view, R.id.rl, "field 'rl'");
  }

  /**
   * Clears the same six fields that bind set.
   */
  @Override public void unbind(T target) {
    target.submit = null;
    target.dashang = null;
    target.all = null;
    target.toSociety = null;
    target.view = null;
    target.rl = null;
  }
}
