/*
 * Binds seven view fields of a MyGroupActivity to views looked up by resource id in the given
 * source, and clears them again. bind fetches each view with findRequiredView, then castView
 * converts it to the field's declared type. The quoted field name in each call labels the error
 * raised if the view is missing. unbind sets the same fields back to null.
 */
package com.renlevia.dubbingshow.ui;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.view.SearchBar;
import com.renlevia.dubbingshow.view.TabLoadingView;
import com.renlevia.dubbingshow.view.TitleBar;
import com.evsavio.viewsdk.loadmore.LoadMoreListViewContainer;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class MyGroupActivity$$ViewBinder<T extends MyGroupActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws with the quoted field description when the id is absent from source,
    // so the layout must contain all seven ids.
    view = (View) finder.findRequiredView(source, R.id.searchBar, "field 'searchBar'");
    // castView checks the found view against the field type; a layout view of another class fails
    // here, named by the same description.
    target.searchBar = (SearchBar) finder.castView(view, R.id.searchBar, "field 'searchBar'");
    view = (View) finder.findRequiredView(source, R.id.mysociety_lv, "field 'mysocietyLv'");
    target.mysocietyLv = (ListView) finder.castView(view, R.id.mysociety_lv, "field 'mysocietyLv'");
    view = (View) finder.findRequiredView(source, R.id.load_more_list_view_container, "field 'loadMoreListViewContainer'");
    target.loadMoreListViewContainer = (LoadMoreListViewContainer) finder.castView(view, R.id.load_more_list_view_container, "field 'loadMoreListViewContainer'");
    view = (View) finder.findRequiredView(source, R.id.mysociety_lv_frame, "field 'mysocietyLvFrame'");
    target.mysocietyLvFrame = (PtrFrameLayout) finder.castView(view, R.id.mysociety_lv_frame, "field 'mysocietyLvFrame'");
    view = (View) finder.findRequiredView(source, R.id.no_data_msg, "field 'noDataMsg'");
    target.noDataMsg = (TextView) finder.castView(view, R.id.no_data_msg, "field 'noDataMsg'");
    view = (View) finder.findRequiredView(source, R.id.loadingview, "field 'loadingview'");
    target.loadingview = (TabLoadingView) finder.castView(view, R.id.loadingview, "field 'loadingview'");
    view = (View) finder.findRequiredView(source, R.id.titleBar, "field 'titleBar'");
    target.titleBar = (TitleBar) finder.castView(view, R.id.titleBar, "field 'titleBar'");
  }

  /**
   * Clears exactly the fields bind assigned, so the target stops referencing the views; a field
   * added to bind needs a matching line here.
   */
  @Override public void unbind(T target) {
    target.searchBar = null;
    target.mysocietyLv = null;
    target.loadMoreListViewContainer = null;
    target.mysocietyLvFrame = null;
    target.noDataMsg = null;
    target.loadingview = null;
    target.titleBar = null;
  }
}
