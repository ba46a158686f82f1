// Generated code from Butter Knife. Do not modify!
package com.renlevia.dubbingshow.act.society;

import android.view.View;
import com.renlevia.dubbingshow.R;
import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

/**
 * Binds eight views of OtherFilmListActivity from source into target fields, and clears them again
 * in unbind.
 */
public class OtherFilmListActivity$$ViewBinder<T extends com.renlevia.dubbingshow.act.society.OtherFilmListActivity> implements ViewBinder<T> {
  /**
   * Lookups run in the order listed, so the first missing id or mistyped view makes bind throw and
   * leaves every later field unassigned while the earlier ones stay set.
   */
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.addfilm, "field 'addfilm'");
    target.addfilm = finder.castView(view, R.id.addfilm, "field 'addfilm'");
    view = finder.findRequiredView(source, R.id.list, "field 'list'");
    target.list = finder.castView(view, R.id.list, "field 'list'");
    // The layout id no_other_film is stored in the field noFilm, so searching for either name
    // alone misses the other.
    view = finder.findRequiredView(source, R.id.no_other_film, "field 'noFilm'");
    target.noFilm = finder.castView(view, R.id.no_other_film, "field 'noFilm'");
    view = finder.findRequiredView(source, R.id.btnReload, "field 'btnReload'");
    target.btnReload = finder.castView(view, R.id.btnReload, "field 'btnReload'");
    view = finder.findRequiredView(source, R.id.noNetContainer, "field 'noNetContainer'");
    target.noNetContainer = finder.castView(view, R.id.noNetContainer, "field 'noNetContainer'");
    view = finder.findRequiredView(source, R.id.loadingContainer, "field 'loadingContainer'");
    target.loadingContainer = finder.castView(view, R.id.loadingContainer, "field 'loadingContainer'");
  }

  /**
   * Clears all eight fields set in bind; a field added there needs its null here too, or the
   * target keeps holding that view.
   */
  @Override public void unbind(T target) {
    target.back = null;
    target.title = null;
    target.addfilm = null;
    target.list = null;
    target.noFilm = null;
    target.btnReload = null;
    target.noNetContainer = null;
    target.loadingContainer = null;
  }
}
