/*
 * Connects the circle article history screen's views to fields of the target and routes clicks on
 * the back and clear views to its onViewClicked. bind looks up each view by id in source through
 * the finder and casts it to the field's type. For the two clickable views, it also installs a
 * debouncing listener that passes the clicked view along. unbind sets all six fields to null so
 * the target keeps no view references. bind must run before the target reads these fields.
 */
package com.renlevia.dubbingshow.act.circles;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renlevia.dubbingshow.R;

public class CircleArticleHistory$$ViewBinder<T extends com.renlevia.dubbingshow.act.circles.CircleArticleHistory> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView reports a missing view using this description, so the layout must contain
    // btnBack.
    view = finder.findRequiredView(source, R.id.btnBack, "field 'btnBack' and method 'onViewClicked'");
    target.btnBack = finder.castView(view, R.id.btnBack, "field 'btnBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // btnBack and clear both call the same onViewClicked, so that method has to tell them
        // apart by the view it receives.
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.clear, "field 'clear' and method 'onViewClicked'");
    target.clear = finder.castView(view, R.id.clear, "field 'clear'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.history_list, "field 'historyListView'");
    target.historyListView = finder.castView(view, R.id.history_list, "field 'historyListView'");
    view = finder.findRequiredView(source, R.id.load_more_list_view_container, "field 'loadMoreListViewContainer'");
    target.loadMoreListViewContainer = finder.castView(view, R.id.load_more_list_view_container, "field 'loadMoreListViewContainer'");
    view = finder.findRequiredView(source, R.id.circles_history_ptr_frame, "field 'circlesHistoryPtrFrame'");
    target.circlesHistoryPtrFrame = finder.castView(view, R.id.circles_history_ptr_frame, "field 'circlesHistoryPtrFrame'");
    view = finder.findRequiredView(source, R.id.empty_text, "field 'emptyText'");
    target.emptyText = finder.castView(view, R.id.empty_text, "field 'emptyText'");
  }

  @Override
  public void unbind(T target) {
    target.btnBack = null;
    target.clear = null;
    target.historyListView = null;
    target.loadMoreListViewContainer = null;
    target.circlesHistoryPtrFrame = null;
    target.emptyText = null;
  }
}
