// Generated code from Butter Knife. Do not modify!
package com.renlevia.dubbingshow.act.circles;

import android.view.View;
import com.renlevia.dubbingshow.R;
import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

/**
 * Binds five view fields of a CirclesAssignActivity and attaches debouncing click listeners to
 * tvKeyWordHelp, btnSearch and btnBack, each passing the clicked View to the activity's doClick.
 * btnBack is looked up only for its listener and has no field, so unbind, which nulls the five
 * fields, never touches it. A missing or wrongly typed id makes bind throw IllegalStateException.
 */
public class CirclesAssignActivity$$ViewBinder<T extends com.renlevia.dubbingshow.act.circles.CirclesAssignActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.load_more_list_view_container, "field 'loadMoreListViewContainer'");
    target.loadMoreListViewContainer = finder.castView(view, R.id.load_more_list_view_container, "field 'loadMoreListViewContainer'");
    view = finder.findRequiredView(source, R.id.list_view, "field 'listView'");
    target.listView = finder.castView(view, R.id.list_view, "field 'listView'");
    view = finder.findRequiredView(source, R.id.et_key_word, "field 'etKeyWord'");
    target.etKeyWord = finder.castView(view, R.id.et_key_word, "field 'etKeyWord'");
    view = finder.findRequiredView(source, R.id.tv_key_word_help, "field 'tvKeyWordHelp' and method 'doClick'");
    target.tvKeyWordHelp = finder.castView(view, R.id.tv_key_word_help, "field 'tvKeyWordHelp'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.doClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btnSearch, "field 'btnSearch' and method 'doClick'");
    target.btnSearch = finder.castView(view, R.id.btnSearch, "field 'btnSearch'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.doClick(p0);
        }
      });
    // The message names only the method because no field holds btnBack. The view must still exist,
    // or bind throws.
    view = finder.findRequiredView(source, R.id.btnBack, "method 'doClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          // All three listeners call the same doClick, which has to tell the views apart by id.
          target.doClick(p0);
        }
      });
  }

  /**
   * The listeners remain attached to their views after the fields are cleared.
   */
  @Override public void unbind(T target) {
    target.loadMoreListViewContainer = null;
    target.listView = null;
    target.etKeyWord = null;
    target.tvKeyWordHelp = null;
    target.btnSearch = null;
  }
}
