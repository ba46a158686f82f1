/*
 * Connects the annotated view fields of SearchSocietyActivity to the views in its inflated layout.
 * bind looks up each id through the Finder and stores the result in the matching field, and unbind
 * sets the same eight fields back to null.
 */
package com.renlevia.dubbingshow.act.topic;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renlevia.dubbingshow.R;
import com.evsavio.viewsdk.loadmore.LoadMoreListViewContainer;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class SearchSocietyActivity$$ViewBinder<T extends SearchSocietyActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each id is looked up with findRequiredView, which throws an exception naming the field if the
   * layout lacks that id. castView then converts the found View to the field's declared type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btnBack, "field 'btnBack'");
    target.btnBack = finder.castView(view, R.id.btnBack, "field 'btnBack'");
    view = finder.findRequiredView(source, R.id.txtKeyword, "field 'txtKeyword'");
    target.txtKeyword = finder.castView(view, R.id.txtKeyword, "field 'txtKeyword'");
    view = finder.findRequiredView(source, R.id.btnClear, "field 'btnClear'");
    target.btnClear = finder.castView(view, R.id.btnClear, "field 'btnClear'");
    view = finder.findRequiredView(source, R.id.btnSearch, "field 'btnSearch'");
    target.btnSearch = finder.castView(view, R.id.btnSearch, "field 'btnSearch'");
    view = finder.findRequiredView(source, R.id.list_view, "field 'listView'");
    target.listView = finder.castView(view, R.id.list_view, "field 'listView'");
    view = finder.findRequiredView(source, R.id.dialog_bg, "field 'dialogBg'");
    // dialogBg is declared as a plain View, so the found view is stored without a cast.
    target.dialogBg = view;
    view = finder.findRequiredView(source, R.id.load_more_view, "field 'loadMoreView'");
    target.loadMoreView = finder.castView(view, R.id.load_more_view, "field 'loadMoreView'");
    view = finder.findRequiredView(source, R.id.ptr_frame, "field 'ptrFrame'");
    target.ptrFrame = finder.castView(view, R.id.ptr_frame, "field 'ptrFrame'");
  }

  /**
   * Drops every reference that bind set, so the activity no longer holds these views.
   */
  @Override public void unbind(T target) {
    target.btnBack = null;
    target.txtKeyword = null;
    target.btnClear = null;
    target.btnSearch = null;
    target.listView = null;
    target.dialogBg = null;
    target.loadMoreView = null;
    target.ptrFrame = null;
  }
}
