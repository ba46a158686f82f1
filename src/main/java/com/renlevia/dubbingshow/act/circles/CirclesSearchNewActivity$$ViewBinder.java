/*
 * Generated ButterKnife binder that fills CirclesSearchNewActivity's view fields and attaches its
 * click handlers. bind looks up each view in source by resource id, casts it to the field's type
 * and stores it on target. Clicks on btnSearch and btnBack are sent to target.doClick, and list
 * item clicks are sent to target.doOnItemClick. unbind clears the fields again, and it should run
 * after bind for the same target.
 */
package com.renlevia.dubbingshow.act.circles;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.view.CustomEditText;
import com.renlevia.dubbingshow.view.DynamicTagFlowLayout;
import com.evsavio.viewsdk.loadmore.LoadMoreListViewContainer;

public class CirclesSearchNewActivity$$ViewBinder<T extends CirclesSearchNewActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // btnSearch is both stored as a field and used as a click source. DebouncingOnClickListener
    // drops a click that comes too soon after the last one and forwards the rest to doClick, which
    // picks its branch from the view's id.
    view = finder.findRequiredView(source, R.id.btnSearch, "field 'btnSearch' and method 'doClick'");
    target.btnSearch = (TextView) finder.castView(view, R.id.btnSearch, "field 'btnSearch'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClick(p0);
      }
    });
    // Only the row position p2 is passed on to doOnItemClick; the clicked view and the row id are
    // dropped.
    view = finder.findRequiredView(source, R.id.search_list_view, "field 'listView' and method 'doOnItemClick'");
    target.listView = (ListView) finder.castView(view, R.id.search_list_view, "field 'listView'");
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.doOnItemClick(p2);
      }
    });
    // findRequiredView throws when the layout has no view with this id, and the quoted description
    // names the field in that error.
    view = finder.findRequiredView(source, R.id.et_key_word, "field 'etKeyWord'");
    target.etKeyWord = (CustomEditText) finder.castView(view, R.id.et_key_word, "field 'etKeyWord'");
    view = finder.findRequiredView(source, R.id.load_more_list_view_container, "field 'loadMoreListViewContainer'");
    target.loadMoreListViewContainer = (LoadMoreListViewContainer) finder.castView(view, R.id.load_more_list_view_container, "field 'loadMoreListViewContainer'");
    view = finder.findRequiredView(source, R.id.dialogBgView, "field 'dialogBgView'");
    target.dialogBgView = (LinearLayout) finder.castView(view, R.id.dialogBgView, "field 'dialogBgView'");
    view = finder.findRequiredView(source, R.id.layout, "field 'layout'");
    target.layout = (LinearLayout) finder.castView(view, R.id.layout, "field 'layout'");
    view = finder.findRequiredView(source, R.id.dynamic_tag, "field 'dynamicTag'");
    target.dynamicTag = (DynamicTagFlowLayout) finder.castView(view, R.id.dynamic_tag, "field 'dynamicTag'");
    view = finder.findRequiredView(source, R.id.linear_hot, "field 'linearHot'");
    target.linearHot = (LinearLayout) finder.castView(view, R.id.linear_hot, "field 'linearHot'");
    view = finder.findRequiredView(source, R.id.flag_search, "field 'flagTip'");
    target.flagTip = (TextView) finder.castView(view, R.id.flag_search, "field 'flagTip'");
    // btnBack gets a listener but no field, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.btnBack, "method 'doClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClick(p0);
      }
    });
  }

  /**
   * Clears the nine stored views. The listeners set in bind stay on the views themselves.
   */
  @Override public void unbind(T target) {
    target.btnSearch = null;
    target.listView = null;
    target.etKeyWord = null;
    target.loadMoreListViewContainer = null;
    target.dialogBgView = null;
    target.layout = null;
    target.dynamicTag = null;
    target.linearHot = null;
    target.flagTip = null;
  }
}
