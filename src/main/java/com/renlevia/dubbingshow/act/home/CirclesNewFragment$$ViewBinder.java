// Generated code from Butter Knife. Do not modify!
package com.renlevia.dubbingshow.act.home;

import android.view.View;
import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import com.renlevia.dubbingshow.R;

/**
 * Binds the fragment's refresh frame, list container, history and create buttons and load-more
 * container, adds item click and long-click listeners to the container, and debounced clicks to
 * history and create.
 */
public class CirclesNewFragment$$ViewBinder<T extends com.renlevia.dubbingshow.act.home.CirclesNewFragment> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.circles_ptr_frame, "field 'mListViewPtrFrame'");
    target.mListViewPtrFrame = finder.castView(view, R.id.circles_ptr_frame, "field 'mListViewPtrFrame'");
    // container carries one field and two methods, so it is looked up once and used for all three.
    view = finder.findRequiredView(source, R.id.container, "field 'container', method 'doOnItemClick', and method 'doOnItemLongClick'");
    // After castView stores the field, the same view is cast to AdapterView for the item
    // listeners; a view that is not an AdapterView throws ClassCastException there.
    target.container = finder.castView(view, R.id.container, "field 'container'");
    ((android.widget.AdapterView<?>) view).setOnItemClickListener(
      new android.widget.AdapterView.OnItemClickListener() {
        // Item clicks are not debounced, and only the position p2 reaches doOnItemClick; the
        // parent, row view and row id are dropped.
        @Override public void onItemClick(
          android.widget.AdapterView<?> p0,
          android.view.View p1,
          int p2,
          long p3
        ) {
          target.doOnItemClick(p2);
        }
      });
    ((android.widget.AdapterView<?>) view).setOnItemLongClickListener(
      new android.widget.AdapterView.OnItemLongClickListener() {
        @Override public boolean onItemLongClick(
          android.widget.AdapterView<?> p0,
          android.view.View p1,
          int p2,
          long p3
        ) {
          // The method's result is returned as is: true consumes the long press, so AdapterView
          // does not also fire a plain item click.
          return target.doOnItemLongClick(p2);
        }
      });
    view = finder.findRequiredView(source, R.id.history, "field 'history' and method 'onViewClicked'");
    target.history = finder.castView(view, R.id.history, "field 'history'");
    // history and create share onViewClicked through debounced listeners; the passed view tells
    // them apart.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.create, "field 'create' and method 'onViewClicked'");
    target.create = finder.castView(view, R.id.create, "field 'create'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.load_more_list_view_container, "field 'loadMoreListViewContainer'");
    target.loadMoreListViewContainer = finder.castView(view, R.id.load_more_list_view_container, "field 'loadMoreListViewContainer'");
  }

  /**
   * Nulls the five fields; the item and click listeners stay on their views.
   */
  @Override public void unbind(T target) {
    target.mListViewPtrFrame = null;
    target.container = null;
    target.history = null;
    target.create = null;
    target.loadMoreListViewContainer = null;
  }
}
