/*
 * Binds the five problem views of a FeedbackActivity layout to the fields problem1 to problem5.
 * Clicks on all five are routed to the activity's single viewClick method, which receives the
 * clicked view. bind must run before those fields are read, and unbind sets all five back to null.
 */
package com.renlevia.dubbingshow.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renlevia.dubbingshow.R;

public class FeedbackActivity$$ViewBinder<T extends com.renlevia.dubbingshow.ui.FeedbackActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // If an id is absent from source, findRequiredView fails with this description, and the later
    // fields stay unset.
    view = finder.findRequiredView(source, R.id.problem_1, "field 'problem1' and method 'viewClick'");
    // castView converts the view to the field's declared type. The description labels the error if
    // the view's class does not match that type.
    target.problem1 = finder.castView(view, R.id.problem_1, "field 'problem1'");
    // All five listeners pass the clicked view to the same viewClick, so viewClick has to tell the
    // problem items apart by that view or its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.problem_2, "field 'problem2' and method 'viewClick'");
    target.problem2 = finder.castView(view, R.id.problem_2, "field 'problem2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.problem_3, "field 'problem3' and method 'viewClick'");
    target.problem3 = finder.castView(view, R.id.problem_3, "field 'problem3'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.problem_4, "field 'problem4' and method 'viewClick'");
    target.problem4 = finder.castView(view, R.id.problem_4, "field 'problem4'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.problem_5, "field 'problem5' and method 'viewClick'");
    target.problem5 = finder.castView(view, R.id.problem_5, "field 'problem5'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
  }

  /**
   * Only the activity's references are dropped here; the click listeners set in bind stay attached
   * to the views themselves.
   */
  @Override public void unbind(T target) {
    target.problem1 = null;
    target.problem2 = null;
    target.problem3 = null;
    target.problem4 = null;
    target.problem5 = null;
  }
}
