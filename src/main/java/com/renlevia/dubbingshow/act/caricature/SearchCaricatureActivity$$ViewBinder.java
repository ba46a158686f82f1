// Generated code from Butter Knife. Do not modify!
package com.renlevia.dubbingshow.act.caricature;

import android.view.View;
import com.renlevia.dubbingshow.R;
import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

/**
 * Finds seven views in source and assigns them, cast to their field types, to a
 * SearchCaricatureActivity; unbind sets the same seven fields to null. No listener is attached, so
 * clicks on btnBack, btnSearch and btnClear do nothing unless the activity sets its own. A missing
 * or mistyped id makes bind throw IllegalStateException before the later fields are set.
 */
public class SearchCaricatureActivity$$ViewBinder<T extends com.renlevia.dubbingshow.act.caricature.SearchCaricatureActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btnBack, "field 'btnBack'");
    target.btnBack = finder.castView(view, R.id.btnBack, "field 'btnBack'");
    // txtKeyword is cast to whatever type its field declares. castView throws if the layout's view
    // is not of that type.
    view = finder.findRequiredView(source, R.id.txtKeyword, "field 'txtKeyword'");
    target.txtKeyword = finder.castView(view, R.id.txtKeyword, "field 'txtKeyword'");
    view = finder.findRequiredView(source, R.id.btnSearch, "field 'btnSearch'");
    target.btnSearch = finder.castView(view, R.id.btnSearch, "field 'btnSearch'");
    view = finder.findRequiredView(source, R.id.btnClear, "field 'btnClear'");
    target.btnClear = finder.castView(view, R.id.btnClear, "field 'btnClear'");
    view = finder.findRequiredView(source, R.id.ptr_frame, "field 'ptrFrame'");
    target.ptrFrame = finder.castView(view, R.id.ptr_frame, "field 'ptrFrame'");
    view = finder.findRequiredView(source, R.id.load_more_view, "field 'loadMoreView'");
    target.loadMoreView = finder.castView(view, R.id.load_more_view, "field 'loadMoreView'");
    view = finder.findRequiredView(source, R.id.list_view, "field 'listView'");
    target.listView = finder.castView(view, R.id.list_view, "field 'listView'");
  }

  /**
   * Clears only the references; the views keep any listeners the activity added.
   */
  @Override public void unbind(T target) {
    target.btnBack = null;
    target.txtKeyword = null;
    target.btnSearch = null;
    target.btnClear = null;
    target.ptrFrame = null;
    target.loadMoreView = null;
    target.listView = null;
  }
}
