/*
 * Connects six view fields of SearchSourceActivity to views in its layout and later drops them
 * again. bind looks up each id through the finder and casts the view to the field's type. unbind
 * nulls the same six fields, so the activity stops holding those views. The activity must call
 * bind before it touches any of these fields.
 */
package com.renlevia.dubbingshow.ui;

import android.view.View;

import com.renlevia.dubbingshow.R;

public class SearchSourceActivity$$ViewBinder<T extends com.renlevia.dubbingshow.ui.SearchSourceActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required, so a layout without one of these ids stops binding at that view, and
   * the quoted field name appears in the error the finder raises.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list_view, "field 'listView'");
    target.listView = finder.castView(view, R.id.list_view, "field 'listView'");
    view = finder.findRequiredView(source, R.id.load_more_view, "field 'loadMoreView'");
    target.loadMoreView = finder.castView(view, R.id.load_more_view, "field 'loadMoreView'");
    view = finder.findRequiredView(source, R.id.ptr_frame, "field 'ptrFrame'");
    target.ptrFrame = finder.castView(view, R.id.ptr_frame, "field 'ptrFrame'");
    view = finder.findRequiredView(source, R.id.btnClear, "field 'btnClear'");
    target.btnClear = finder.castView(view, R.id.btnClear, "field 'btnClear'");
    view = finder.findRequiredView(source, R.id.btnSearch, "field 'btnSearch'");
    target.btnSearch = finder.castView(view, R.id.btnSearch, "field 'btnSearch'");
    view = finder.findRequiredView(source, R.id.ll_noSearchResult, "field 'llNoSearchResult'");
    target.llNoSearchResult = finder.castView(view, R.id.ll_noSearchResult, "field 'llNoSearchResult'");
  }

  /**
   * Clears exactly the fields that bind set; any read of them after this and before the next bind
   * sees null.
   */
  @Override public void unbind(T target) {
    target.listView = null;
    target.loadMoreView = null;
    target.ptrFrame = null;
    target.btnClear = null;
    target.btnSearch = null;
    target.llNoSearchResult = null;
  }
}
