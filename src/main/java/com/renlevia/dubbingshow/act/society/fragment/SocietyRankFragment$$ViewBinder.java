/*
 * Binds the ranking overview fragment's list and pull-to-refresh frame by id, failing on a missing
 * id. unbind nulls both fields so the fragment drops its views once they are destroyed.
 */
package com.renlevia.dubbingshow.act.society.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.renlevia.dubbingshow.R;

public class SocietyRankFragment$$ViewBinder<T extends SocietyRankFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = finder.castView(view, R.id.listView, "field 'listView'");
    view = finder.findRequiredView(source, R.id.circles_ptr_frame, "field 'circlesPtrFrame'");
    target.circlesPtrFrame = finder.castView(view, R.id.circles_ptr_frame, "field 'circlesPtrFrame'");
  }

  @Override public void unbind(T target) {
    target.listView = null;
    target.circlesPtrFrame = null;
  }
}
