/*
 * Wires the fragment's layout views into its fields for the ButterKnife binding calls. bind looks
 * up each of eleven ids in the source view, casts it to the field's type and stores it on the
 * target. unbind clears those same fields, so it must run after bind and before the target's views
 * are discarded.
 */
package com.renlevia.dubbingshow.act.caricature;

import android.view.View;

import butterknife.ButterKnife;

import com.renlevia.dubbingshow.R;

public class DiffuseSoundNewFragment$$ViewBinder<T extends com.renlevia.dubbingshow.act.caricature.DiffuseSoundNewFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field goes through findRequiredView and then castView with the same id and a description
   * string, so a layout without one of these ids fails at bind time instead of leaving a null
   * field; the string names the field in that failure.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btnReload, "field 'btnReload'");
    target.btnReload = finder.castView(view, R.id.btnReload, "field 'btnReload'");
    view = finder.findRequiredView(source, R.id.noNetContainer, "field 'noNetContainer'");
    target.noNetContainer = finder.castView(view, R.id.noNetContainer, "field 'noNetContainer'");
    view = finder.findRequiredView(source, R.id.loadingContainer, "field 'loadingContainer'");
    target.loadingContainer = finder.castView(view, R.id.loadingContainer, "field 'loadingContainer'");
    view = finder.findRequiredView(source, R.id.list_view, "field 'listView'");
    target.listView = finder.castView(view, R.id.list_view, "field 'listView'");
    view = finder.findRequiredView(source, R.id.load_more_view, "field 'loadMoreView'");
    target.loadMoreView = finder.castView(view, R.id.load_more_view, "field 'loadMoreView'");
    view = finder.findRequiredView(source, R.id.ptr_frame, "field 'ptrFrame'");
    target.ptrFrame = finder.castView(view, R.id.ptr_frame, "field 'ptrFrame'");
    view = finder.findRequiredView(source, R.id.icon, "field 'icon'");
    target.icon = finder.castView(view, R.id.icon, "field 'icon'");
    view = finder.findRequiredView(source, R.id.no_other_film, "field 'noOtherFilm'");
    target.noOtherFilm = finder.castView(view, R.id.no_other_film, "field 'noOtherFilm'");
    view = finder.findRequiredView(source, R.id.btnLogin, "field 'btnLogin'");
    target.btnLogin = finder.castView(view, R.id.btnLogin, "field 'btnLogin'");
    view = finder.findRequiredView(source, R.id.noLoginContainer, "field 'noLoginContainer'");
    target.noLoginContainer = finder.castView(view, R.id.noLoginContainer, "field 'noLoginContainer'");
    view = finder.findRequiredView(source, R.id.tv_film, "field 'tvFilm'");
    target.tvFilm = finder.castView(view, R.id.tv_film, "field 'tvFilm'");
  }

  /**
   * Sets every field that bind filled back to null so the target keeps no hold on the destroyed
   * view tree; the fragment's network callbacks check noOtherFilm against null to notice this.
   */
  @Override
  public void unbind(T target) {
    target.btnReload = null;
    target.noNetContainer = null;
    target.loadingContainer = null;
    target.listView = null;
    target.loadMoreView = null;
    target.ptrFrame = null;
    target.icon = null;
    target.noOtherFilm = null;
    target.btnLogin = null;
    target.noLoginContainer = null;
    target.tvFilm = null;
  }
}
