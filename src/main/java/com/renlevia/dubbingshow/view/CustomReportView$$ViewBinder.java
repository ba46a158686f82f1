/*
 * Wires CustomReportView's bound fields to views from an inflated layout: bind looks each one up
 * by resource id and stores it, and unbind nulls the same fourteen fields so the target no longer
 * holds the views.
 */
package com.renlevia.dubbingshow.view;

import android.view.View;

import butterknife.ButterKnife;

import com.renlevia.dubbingshow.R;

public class CustomReportView$$ViewBinder<T extends com.renlevia.dubbingshow.view.CustomReportView> implements ButterKnife.ViewBinder<T> {
  /**
   * Called through ButterKnife.bind(target, contentView), where source is the inflated content
   * view. findRequiredView throws an exception naming the field when an id is absent, so a layout
   * that lacks any of these ids stops binding at that field and leaves the later fields unset.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // castView converts the found view to the field's declared type, here Button; the description
    // string is used in the error if the cast fails.
    view = finder.findRequiredView(source, R.id.btnAction1, "field 'btnAction1'");
    target.btnAction1 = finder.castView(view, R.id.btnAction1, "field 'btnAction1'");
    view = finder.findRequiredView(source, R.id.btnAction2, "field 'btnAction2'");
    target.btnAction2 = finder.castView(view, R.id.btnAction2, "field 'btnAction2'");
    view = finder.findRequiredView(source, R.id.btnAction3, "field 'btnAction3'");
    target.btnAction3 = finder.castView(view, R.id.btnAction3, "field 'btnAction3'");
    view = finder.findRequiredView(source, R.id.btnAction4, "field 'btnAction4'");
    target.btnAction4 = finder.castView(view, R.id.btnAction4, "field 'btnAction4'");
    view = finder.findRequiredView(source, R.id.btnAction5, "field 'btnAction5'");
    target.btnAction5 = finder.castView(view, R.id.btnAction5, "field 'btnAction5'");
    view = finder.findRequiredView(source, R.id.btnAction6, "field 'btnAction6'");
    target.btnAction6 = finder.castView(view, R.id.btnAction6, "field 'btnAction6'");
    view = finder.findRequiredView(source, R.id.btnAction7, "field 'btnAction7'");
    target.btnAction7 = finder.castView(view, R.id.btnAction7, "field 'btnAction7'");
    view = finder.findRequiredView(source, R.id.btnCancel, "field 'btnCancel'");
    target.btnCancel = finder.castView(view, R.id.btnCancel, "field 'btnCancel'");
    // The line fields are plain View, so the found view is assigned without a cast.
    view = finder.findRequiredView(source, R.id.line_7, "field 'line_7'");
    target.line_7 = view;
    view = finder.findRequiredView(source, R.id.line_6, "field 'line_6'");
    target.line_6 = view;
    view = finder.findRequiredView(source, R.id.line_5, "field 'line_5'");
    target.line_5 = view;
    view = finder.findRequiredView(source, R.id.line_4, "field 'line_4'");
    target.line_4 = view;
    view = finder.findRequiredView(source, R.id.line_3, "field 'line_3'");
    target.line_3 = view;
    view = finder.findRequiredView(source, R.id.line_2, "field 'line_2'");
    target.line_2 = view;
  }

  /**
   * Clears exactly the fields bind set, so the target's buttons and lines stay null until the next
   * bind.
   */
  @Override public void unbind(T target) {
    target.btnAction1 = null;
    target.btnAction2 = null;
    target.btnAction3 = null;
    target.btnAction4 = null;
    target.btnAction5 = null;
    target.btnAction6 = null;
    target.btnAction7 = null;
    target.btnCancel = null;
    target.line_7 = null;
    target.line_6 = null;
    target.line_5 = null;
    target.line_4 = null;
    target.line_3 = null;
    target.line_2 = null;
  }
}
