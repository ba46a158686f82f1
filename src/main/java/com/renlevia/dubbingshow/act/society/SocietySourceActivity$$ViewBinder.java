/*
 * Wires the source-list screen's layout to its activity: bind looks up four views by id and stores
 * each in the activity's matching field, failing if an id is missing or the widget type differs.
 * unbind clears those four fields again. No click listeners are set here; the activity attaches
 * its own.
 */
package com.renlevia.dubbingshow.act.society;

import android.view.View;

import butterknife.ButterKnife;

import com.renlevia.dubbingshow.R;

public class SocietySourceActivity$$ViewBinder<T extends com.renlevia.dubbingshow.act.society.SocietySourceActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btnBack, "field 'btnBack'");
    target.btnBack = finder.castView(view, R.id.btnBack, "field 'btnBack'");
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = finder.castView(view, R.id.listView, "field 'listView'");
    view = finder.findRequiredView(source, R.id.load_more_list_view_container, "field 'loadMoreListViewContainer'");
    target.loadMoreListViewContainer = finder.castView(view, R.id.load_more_list_view_container, "field 'loadMoreListViewContainer'");
    view = finder.findRequiredView(source, R.id.live_detail_ptr_frame, "field 'ptrFrameLayout'");
    target.ptrFrameLayout = finder.castView(view, R.id.live_detail_ptr_frame, "field 'ptrFrameLayout'");
  }

  /**
   * After this runs, the activity must not use these four fields.
   */
  @Override
  public void unbind(T target) {
    target.btnBack = null;
    target.listView = null;
    target.loadMoreListViewContainer = null;
    target.ptrFrameLayout = null;
  }
}
