/*
 * Wires six view fields of the film collection list activity to views from its layout, then clears
 * them again; bind looks up each view by resource id in the given source and assigns it, and
 * unbind nulls the same six fields afterwards.
 */
package com.renlevia.dubbingshow.act.society;

import android.view.View;

import butterknife.ButterKnife;

import com.renlevia.dubbingshow.R;

public class FilmCollectionListActivity$$ViewBinder<T extends com.renlevia.dubbingshow.act.society.FilmCollectionListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the id is absent from source; the quoted field name only labels
    // that error.
    view = finder.findRequiredView(source, R.id.mysociety_lv, "field 'mysocietyLv'");
    // castView casts to the target field's own type, inferred from the assignment.
    target.mysocietyLv = finder.castView(view, R.id.mysociety_lv, "field 'mysocietyLv'");
    view = finder.findRequiredView(source, R.id.load_more_list_view_container, "field 'loadMoreListViewContainer'");
    target.loadMoreListViewContainer = finder.castView(view, R.id.load_more_list_view_container, "field 'loadMoreListViewContainer'");
    view = finder.findRequiredView(source, R.id.mysociety_lv_frame, "field 'mysocietyLvFrame'");
    target.mysocietyLvFrame = finder.castView(view, R.id.mysociety_lv_frame, "field 'mysocietyLvFrame'");
    view = finder.findRequiredView(source, R.id.title, "field 'titleBtn'");
    target.titleBtn = finder.castView(view, R.id.title, "field 'titleBtn'");
    view = finder.findRequiredView(source, R.id.addfilm, "field 'addFilm'");
    target.addFilm = finder.castView(view, R.id.addfilm, "field 'addFilm'");
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
  }

  /**
   * Resets exactly the fields bind filled, so the target keeps no references to the views.
   */
  @Override public void unbind(T target) {
    target.mysocietyLv = null;
    target.loadMoreListViewContainer = null;
    target.mysocietyLvFrame = null;
    target.titleBtn = null;
    target.addFilm = null;
    target.back = null;
  }
}
