// Generated code from Butter Knife. Do not modify!
package com.renlevia.dubbingshow.act.circles;

import android.view.View;
import com.renlevia.dubbingshow.R;
import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

/**
 * Binds eight view fields of a CirclesSearchActivity and sends clicks on btnSearch, btnCirclesAdd
 * and btnBack to its doClick. Taps on items in the search list go to doOnItemClick, which receives
 * only the position. btnBack has a listener but no field, so unbind clears the eight fields and
 * not btnBack. Item taps use a plain OnItemClickListener rather than the debouncing one, so each
 * rapid tap reaches doOnItemClick.
 */
public class CirclesSearchActivity$$ViewBinder<T extends com.renlevia.dubbingshow.act.circles.CirclesSearchActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_key_word, "field 'etKeyWord'");
    target.etKeyWord = finder.castView(view, R.id.et_key_word, "field 'etKeyWord'");
    // The search list has the id search_list_view but is stored in the field listView.
    view = finder.findRequiredView(source, R.id.search_list_view, "field 'listView' and method 'doOnItemClick'");
    target.listView = finder.castView(view, R.id.search_list_view, "field 'listView'");
    ((android.widget.AdapterView<?>) view).setOnItemClickListener(
      new android.widget.AdapterView.OnItemClickListener() {
        @Override public void onItemClick(
          android.widget.AdapterView<?> p0,
          android.view.View p1,
          int p2,
          long p3
        ) {
          // Only the position p2 is passed on; the row view p1 and the id p3 are dropped.
          // doOnItemClick must therefore find its item by position, which for a ListView counts
          // any header rows.
          target.doOnItemClick(p2);
        }
      });
    view = finder.findRequiredView(source, R.id.layout, "field 'layout'");
    target.layout = finder.castView(view, R.id.layout, "field 'layout'");
    view = finder.findRequiredView(source, R.id.flag_tip, "field 'flagTip'");
    target.flagTip = finder.castView(view, R.id.flag_tip, "field 'flagTip'");
    view = finder.findRequiredView(source, R.id.load_more_list_view_container, "field 'loadMoreListViewContainer'");
    target.loadMoreListViewContainer = finder.castView(view, R.id.load_more_list_view_container, "field 'loadMoreListViewContainer'");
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
    view = finder.findRequiredView(source, R.id.btnCirclesAdd, "field 'btnCirclesAdd' and method 'doClick'");
    target.btnCirclesAdd = finder.castView(view, R.id.btnCirclesAdd, "field 'btnCirclesAdd'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.doClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.dialogBgView, "field 'dialogBgView'");
    target.dialogBgView = finder.castView(view, R.id.dialogBgView, "field 'dialogBgView'");
    // Looked up only for its click listener, so the message names no field.
    view = finder.findRequiredView(source, R.id.btnBack, "method 'doClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          // This is the same doClick as for btnSearch and btnCirclesAdd, so it must branch on the
          // view's id.
          target.doClick(p0);
        }
      });
  }

  @Override public void unbind(T target) {
    target.etKeyWord = null;
    target.listView = null;
    target.layout = null;
    target.flagTip = null;
    target.loadMoreListViewContainer = null;
    target.btnSearch = null;
    target.btnCirclesAdd = null;
    target.dialogBgView = null;
  }
}
