// Generated code from Butter Knife. Do not modify!
package com.renlevia.dubbingshow.act.dubbing;

import android.view.View;
import com.renlevia.dubbingshow.R;
import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

/**
 * Binds the fragment's login button, list, pull-to-refresh frame, load-more container and
 * not-logged-in container from the given source, and wires the login button to doClick.
 */
public class SquareMineFragment$$ViewBinder<T extends com.renlevia.dubbingshow.act.dubbing.SquareMineFragment> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws with the quoted description if the id is missing, so a layout
    // without any of these ids fails during bind. castView then casts the view to the field's
    // declared type.
    view = finder.findRequiredView(source, R.id.btnLogin, "field 'btnLogin' and method 'doClick'");
    target.btnLogin = finder.castView(view, R.id.btnLogin, "field 'btnLogin'");
    // The listener must be attached here, before view is reassigned by the next lookup, or it
    // would land on the wrong view; debounced taps are forwarded to target.doClick.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.doClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.square_mine_lv, "field 'squareMineLv'");
    target.squareMineLv = finder.castView(view, R.id.square_mine_lv, "field 'squareMineLv'");
    view = finder.findRequiredView(source, R.id.square_mine_lv_ptr_frame, "field 'squareMineLvPtrFrame'");
    target.squareMineLvPtrFrame = finder.castView(view, R.id.square_mine_lv_ptr_frame, "field 'squareMineLvPtrFrame'");
    view = finder.findRequiredView(source, R.id.load_more_list_view_container, "field 'loadMoreListViewContainer'");
    target.loadMoreListViewContainer = finder.castView(view, R.id.load_more_list_view_container, "field 'loadMoreListViewContainer'");
    view = finder.findRequiredView(source, R.id.noLoginContainer, "field 'noLoginContainer'");
    target.noLoginContainer = finder.castView(view, R.id.noLoginContainer, "field 'noLoginContainer'");
  }

  /**
   * Only the five fields are nulled; the click listener set in bind stays on the login button.
   */
  @Override public void unbind(T target) {
    target.btnLogin = null;
    target.squareMineLv = null;
    target.squareMineLvPtrFrame = null;
    target.loadMoreListViewContainer = null;
    target.noLoginContainer = null;
  }
}
