/*
 * Binds the fragment's three view fields to views found in a root view, each looked up by id and
 * cast to the field's type; unbind nulls the same three fields so the fragment stops holding those
 * views.
 */
package com.renlevia.dubbingshow.act.society.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.renlevia.dubbingshow.R;

public class SocietySquareFragment$$ViewBinder<T extends SocietySquareFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws with the quoted field description when an id is absent, so the
    // layout must contain all three ids.
    view = finder.findRequiredView(source, R.id.square_home_lv, "field 'squareHomeLv'");
    target.squareHomeLv = finder.castView(view, R.id.square_home_lv, "field 'squareHomeLv'");
    view = finder.findRequiredView(source, R.id.load_more_list_view_container, "field 'loadMoreContainer'");
    target.loadMoreContainer = finder.castView(view, R.id.load_more_list_view_container, "field 'loadMoreContainer'");
    view = finder.findRequiredView(source, R.id.square_home_ptr_frame, "field 'squareHomePtrFrame'");
    target.squareHomePtrFrame = finder.castView(view, R.id.square_home_ptr_frame, "field 'squareHomePtrFrame'");
  }

  @Override public void unbind(T target) {
    target.squareHomeLv = null;
    target.loadMoreContainer = null;
    target.squareHomePtrFrame = null;
  }
}
