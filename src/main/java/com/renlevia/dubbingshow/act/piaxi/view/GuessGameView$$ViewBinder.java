// Generated code from Butter Knife. Do not modify!
package com.renlevia.dubbingshow.act.piaxi.view;

import android.view.View;
import com.renlevia.dubbingshow.R;
import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

/**
 * Assigns GuessGameView's five view fields from the matching ids and clears the same five in
 * unbind.
 */
public class GuessGameView$$ViewBinder<T extends com.renlevia.dubbingshow.act.piaxi.view.GuessGameView> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // Each lookup throws, quoting its description string, when the id is absent, leaving the later
    // fields unset.
    view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
    target.listview = finder.castView(view, R.id.listview, "field 'listview'");
    view = finder.findRequiredView(source, R.id.btnReload, "field 'btnReload'");
    // btnReload is only stored here; this binder attaches no click listener to it.
    target.btnReload = finder.castView(view, R.id.btnReload, "field 'btnReload'");
    view = finder.findRequiredView(source, R.id.noNetContainer, "field 'noNetContainer'");
    target.noNetContainer = finder.castView(view, R.id.noNetContainer, "field 'noNetContainer'");
    // The ids circles_detail_ptr_frame and load_more_list_view_container also appear in other
    // binders here, but each lookup searches only this source.
    view = finder.findRequiredView(source, R.id.circles_detail_ptr_frame, "field 'circlesDetailPtrFrame'");
    target.circlesDetailPtrFrame = finder.castView(view, R.id.circles_detail_ptr_frame, "field 'circlesDetailPtrFrame'");
    view = finder.findRequiredView(source, R.id.load_more_list_view_container, "field 'loadMoreListViewContainer'");
    target.loadMoreListViewContainer = finder.castView(view, R.id.load_more_list_view_container, "field 'loadMoreListViewContainer'");
  }

  /**
   * Clearing runs in the same order as binding and touches nothing but the fields.
   */
  @Override public void unbind(T target) {
    target.listview = null;
    target.btnReload = null;
    target.noNetContainer = null;
    target.circlesDetailPtrFrame = null;
    target.loadMoreListViewContainer = null;
  }
}
