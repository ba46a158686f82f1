/*
 * Binds TaskListActivity's list, pull-to-refresh frame, back button and title fields to views
 * found by id, and nulls them on unbind. Every id is looked up with findRequiredView, so the
 * activity layout must contain each one. Each view's type must fit its field for castView to
 * succeed.
 */
package com.renlevia.dubbingshow.act.task;

import android.view.View;

import butterknife.ButterKnife;

import com.renlevia.dubbingshow.R;

public class TaskListActivity$$ViewBinder<T extends TaskListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list_view, "field 'listView'");
    target.listView = finder.castView(view, R.id.list_view, "field 'listView'");
    view = finder.findRequiredView(source, R.id.ptr_frame, "field 'ptrFrame'");
    target.ptrFrame = finder.castView(view, R.id.ptr_frame, "field 'ptrFrame'");
    view = finder.findRequiredView(source, R.id.btnBack, "field 'btnBack'");
    target.btnBack = finder.castView(view, R.id.btnBack, "field 'btnBack'");
    view = finder.findRequiredView(source, R.id.txtTitle, "field 'txtTitle'");
    target.txtTitle = finder.castView(view, R.id.txtTitle, "field 'txtTitle'");
  }

  /**
   * Nulling the fields lets the activity drop its view references after unbinding.
   */
  @Override public void unbind(T target) {
    target.listView = null;
    target.ptrFrame = null;
    target.btnBack = null;
    target.txtTitle = null;
  }
}
