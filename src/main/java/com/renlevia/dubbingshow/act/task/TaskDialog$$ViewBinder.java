/*
 * Binds TaskDialog's four annotated view fields to views looked up by id in the source, and nulls
 * them again on unbind. findRequiredView fails when an id is missing, so the dialog's layout must
 * contain all four ids. Each field's type must also match its view for castView to succeed.
 */
package com.renlevia.dubbingshow.act.task;

import android.view.View;

import butterknife.ButterKnife;

import com.renlevia.dubbingshow.R;

public class TaskDialog$$ViewBinder<T extends TaskDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img, "field 'img'");
    target.img = finder.castView(view, R.id.img, "field 'img'");
    view = finder.findRequiredView(source, R.id.tipText, "field 'tipText'");
    target.tipText = finder.castView(view, R.id.tipText, "field 'tipText'");
    view = finder.findRequiredView(source, R.id.dialog_view, "field 'dialogView'");
    target.dialogView = finder.castView(view, R.id.dialog_view, "field 'dialogView'");
    view = finder.findRequiredView(source, R.id.colse, "field 'colse'");
    target.colse = finder.castView(view, R.id.colse, "field 'colse'");
  }

  /**
   * Clearing the fields drops the dialog's references to its views once they are no longer used.
   */
  @Override public void unbind(T target) {
    target.img = null;
    target.tipText = null;
    target.dialogView = null;
    target.colse = null;
  }
}
