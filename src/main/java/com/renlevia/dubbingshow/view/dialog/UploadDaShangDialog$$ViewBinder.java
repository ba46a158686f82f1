/*
 * Looks up each view the dialog needs in its layout by id, casts it to the field's declared type
 * and stores it on the target, then clears those same fields on unbind. ButterKnife.bind(this) in
 * the dialog's onCreate drives bind. The quoted strings name the field in the error raised when a
 * required id is missing.
 */
package com.renlevia.dubbingshow.view.dialog;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.renlevia.dubbingshow.R;

public class UploadDaShangDialog$$ViewBinder<T extends UploadDaShangDialog> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws instead of returning null when the id is absent, so every field is
    // non-null once bind returns.
    view = finder.findRequiredView(source, R.id.all, "field 'all'");
    target.all = finder.castView(view, R.id.all, "field 'all'");
    view = finder.findRequiredView(source, R.id.close, "field 'close'");
    target.close = finder.castView(view, R.id.close, "field 'close'");
    view = finder.findRequiredView(source, R.id.first, "field 'first'");
    target.first = finder.castView(view, R.id.first, "field 'first'");
    view = finder.findRequiredView(source, R.id.second, "field 'second'");
    target.second = finder.castView(view, R.id.second, "field 'second'");
    view = finder.findRequiredView(source, R.id.third, "field 'third'");
    target.third = finder.castView(view, R.id.third, "field 'third'");
    view = finder.findRequiredView(source, R.id.submit, "field 'submit'");
    target.submit = finder.castView(view, R.id.submit, "field 'submit'");
  }

  /**
   * Nulls exactly the six fields that bind assigned, so the two lists must be changed together
   * when a view is added.
   */
  @Override public void unbind(T target) {
    target.all = null;
    target.close = null;
    target.first = null;
    target.second = null;
    target.third = null;
    target.submit = null;
  }
}
