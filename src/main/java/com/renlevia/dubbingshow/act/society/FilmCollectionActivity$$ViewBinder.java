/*
 * Copies views out of FilmCollectionActivity's inflated layout into its @Bind fields, and clears
 * them again. ButterKnife.bind(target) reaches bind with the activity as source. Each id is looked
 * up, cast to its field's type and assigned. unbind sets the same eight fields back to null.
 */
package com.renlevia.dubbingshow.act.society;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshStaggeredGridView;
import com.renlevia.dubbingshow.R;

public class FilmCollectionActivity$$ViewBinder<T extends com.renlevia.dubbingshow.act.society.FilmCollectionActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required, so a layout that lacks any of these ids, or holds the wrong view
   * type, fails here; the quoted string names the field in that error. The layout id no_other_film
   * is assigned to noListFilm.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = (TextView) finder.castView(view, R.id.back, "field 'back'");
    view = (View) finder.findRequiredView(source, R.id.addfilm, "field 'addfilm'");
    target.addfilm = (ImageView) finder.castView(view, R.id.addfilm, "field 'addfilm'");
    view = (View) finder.findRequiredView(source, R.id.list, "field 'list'");
    target.list = (PullToRefreshStaggeredGridView) finder.castView(view, R.id.list, "field 'list'");
    view = (View) finder.findRequiredView(source, R.id.btnReload, "field 'btnReload'");
    target.btnReload = (TextView) finder.castView(view, R.id.btnReload, "field 'btnReload'");
    view = (View) finder.findRequiredView(source, R.id.noNetContainer, "field 'noNetContainer'");
    target.noNetContainer = (RelativeLayout) finder.castView(view, R.id.noNetContainer, "field 'noNetContainer'");
    view = (View) finder.findRequiredView(source, R.id.loadingContainer, "field 'loadingContainer'");
    target.loadingContainer = (RelativeLayout) finder.castView(view, R.id.loadingContainer, "field 'loadingContainer'");
    view = (View) finder.findRequiredView(source, R.id.no_film, "field 'noFilm'");
    target.noFilm = (RelativeLayout) finder.castView(view, R.id.no_film, "field 'noFilm'");
    view = (View) finder.findRequiredView(source, R.id.no_other_film, "field 'noListFilm'");
    target.noListFilm = (RelativeLayout) finder.castView(view, R.id.no_other_film, "field 'noListFilm'");
  }

  /**
   * Nulls only the fields that bind assigned, so the activity stops holding its views after
   * unbinding.
   */
  @Override
  public void unbind(T target) {
    target.back = null;
    target.addfilm = null;
    target.list = null;
    target.btnReload = null;
    target.noNetContainer = null;
    target.loadingContainer = null;
    target.noFilm = null;
    target.noListFilm = null;
  }
}
