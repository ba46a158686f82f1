// Generated code from Butter Knife. Do not modify!
package com.renlevia.dubbingshow.act.dubbing;

import android.view.View;
import com.renlevia.dubbingshow.R;
import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

/**
 * Binds the refresh frame, list, list container, search field and dialog background into the
 * activity, and routes the back and search buttons to one shared doClick.
 */
public class SquareSearchActivity$$ViewBinder<T extends com.renlevia.dubbingshow.act.dubbing.SquareSearchActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // Each lookup throws with its quoted description if the id is absent or the view does not fit
    // the field's type, so a broken layout fails during bind.
    view = finder.findRequiredView(source, R.id.square_search_ptr_frame, "field 'squareSearchPtrFrame'");
    target.squareSearchPtrFrame = finder.castView(view, R.id.square_search_ptr_frame, "field 'squareSearchPtrFrame'");
    view = finder.findRequiredView(source, R.id.list_view, "field 'listView'");
    target.listView = finder.castView(view, R.id.list_view, "field 'listView'");
    view = finder.findRequiredView(source, R.id.list_view_container, "field 'listViewContainer'");
    target.listViewContainer = finder.castView(view, R.id.list_view_container, "field 'listViewContainer'");
    view = finder.findRequiredView(source, R.id.et_search_keyword, "field 'etSearchKeyword'");
    target.etSearchKeyword = finder.castView(view, R.id.et_search_keyword, "field 'etSearchKeyword'");
    view = finder.findRequiredView(source, R.id.dialogBgView, "field 'dialogBgView'");
    target.dialogBgView = finder.castView(view, R.id.dialogBgView, "field 'dialogBgView'");
    // The back button is bound by method only: there is no field, so it is looked up just to
    // attach the listener, and unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.btnBack, "method 'doClick'");
    // DebouncingOnClickListener drops taps that arrive in quick succession, then passes the tapped
    // view on, since both buttons share the same doClick.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.doClick(p0);
        }
      });
    // Same pattern for the search button, which also has no field.
    view = finder.findRequiredView(source, R.id.btnSearch, "method 'doClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.doClick(p0);
        }
      });
  }

  /**
   * Clears the five view fields; the listeners on the two buttons stay attached.
   */
  @Override public void unbind(T target) {
    target.squareSearchPtrFrame = null;
    target.listView = null;
    target.listViewContainer = null;
    target.etSearchKeyword = null;
    target.dialogBgView = null;
  }
}
