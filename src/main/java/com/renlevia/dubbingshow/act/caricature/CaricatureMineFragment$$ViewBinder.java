// Generated code from Butter Knife. Do not modify!
package com.renlevia.dubbingshow.act.caricature;

import android.view.View;
import com.renlevia.dubbingshow.R;
import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

/**
 * Binds seven views from source into fields of a CaricatureMineFragment and clears them in unbind;
 * no listeners are attached. Each lookup is required and typed by castView. A missing id, or a
 * view of another type, throws IllegalStateException and stops binding partway, leaving the
 * remaining fields unset.
 */
public class CaricatureMineFragment$$ViewBinder<T extends com.renlevia.dubbingshow.act.caricature.CaricatureMineFragment> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btnReload, "field 'btnReload'");
    target.btnReload = finder.castView(view, R.id.btnReload, "field 'btnReload'");
    view = finder.findRequiredView(source, R.id.list_view, "field 'listView'");
    target.listView = finder.castView(view, R.id.list_view, "field 'listView'");
    view = finder.findRequiredView(source, R.id.ptr_frame, "field 'ptrFrame'");
    target.ptrFrame = finder.castView(view, R.id.ptr_frame, "field 'ptrFrame'");
    view = finder.findRequiredView(source, R.id.load_more_view, "field 'loadMoreView'");
    target.loadMoreView = finder.castView(view, R.id.load_more_view, "field 'loadMoreView'");
    view = finder.findRequiredView(source, R.id.loadingContainer, "field 'loadingContainer'");
    target.loadingContainer = finder.castView(view, R.id.loadingContainer, "field 'loadingContainer'");
    view = finder.findRequiredView(source, R.id.noNetContainer, "field 'noNetContainer'");
    target.noNetContainer = finder.castView(view, R.id.noNetContainer, "field 'noNetContainer'");
    // The id no_cource and the field noCource must match the layout and the fragment exactly. The
    // quoted text only names the field in error messages.
    view = finder.findRequiredView(source, R.id.no_cource, "field 'noCource'");
    target.noCource = finder.castView(view, R.id.no_cource, "field 'noCource'");
  }

  /**
   * Nulls the same seven fields that bind set, in the same order.
   */
  @Override public void unbind(T target) {
    target.btnReload = null;
    target.listView = null;
    target.ptrFrame = null;
    target.loadMoreView = null;
    target.loadingContainer = null;
    target.noNetContainer = null;
    target.noCource = null;
  }
}
