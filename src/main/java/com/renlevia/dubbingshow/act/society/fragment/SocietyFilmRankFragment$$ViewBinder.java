/*
 * Connects the film ranking fragment's three view fields to views found by id in its inflated
 * layout. bind looks up each id as a required view and casts it to the field's type, so a layout
 * lacking one of these ids fails at bind time.
 */
package com.renlevia.dubbingshow.act.society.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.renlevia.dubbingshow.R;

public class SocietyFilmRankFragment$$ViewBinder<T extends SocietyFilmRankFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.container, "field 'container'");
    target.container = finder.castView(view, R.id.container, "field 'container'");
    view = finder.findRequiredView(source, R.id.load_more_list_view_container, "field 'loadMoreListViewContainer'");
    target.loadMoreListViewContainer = finder.castView(view, R.id.load_more_list_view_container, "field 'loadMoreListViewContainer'");
    view = finder.findRequiredView(source, R.id.circles_ptr_frame, "field 'circlesPtrFrame'");
    target.circlesPtrFrame = finder.castView(view, R.id.circles_ptr_frame, "field 'circlesPtrFrame'");
  }

  /**
   * Nulls each field so the fragment keeps no views once its view is torn down.
   */
  @Override public void unbind(T target) {
    target.container = null;
    target.loadMoreListViewContainer = null;
    target.circlesPtrFrame = null;
  }
}
