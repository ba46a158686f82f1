/*
 * Binds each of UploadSourceActivity's eight view fields to its layout view by resource id, and
 * later clears them again, so the activity can use the fields after ButterKnife.bind and drop them
 * on unbind.
 */
package com.renlevia.dubbingshow.act.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renlevia.dubbingshow.R;
import com.evsavio.viewsdk.loadmore.LoadMoreListViewContainer;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * The binder is generic over T, so it serves UploadSourceActivity or any subclass. The fields it
 * writes therefore cannot be private in that class.
 */
public class UploadSourceActivity$$ViewBinder<T extends UploadSourceActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * For each field, findRequiredView looks the id up in source and fails with the quoted field
   * name if the view is absent. castView then converts the view to the field's declared type, so a
   * layout missing any of these ids stops binding at that field.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list_view, "field 'listView'");
    target.listView = finder.castView(view, R.id.list_view, "field 'listView'");
    view = finder.findRequiredView(source, R.id.load_more_view, "field 'loadMoreListView'");
    target.loadMoreListView = finder.castView(view, R.id.load_more_view, "field 'loadMoreListView'");
    view = finder.findRequiredView(source, R.id.ptr_frame, "field 'ptrFrameLayout'");
    target.ptrFrameLayout = finder.castView(view, R.id.ptr_frame, "field 'ptrFrameLayout'");
    view = finder.findRequiredView(source, R.id.btnBack, "field 'btnBack'");
    target.btnBack = finder.castView(view, R.id.btnBack, "field 'btnBack'");
    view = finder.findRequiredView(source, R.id.title_name, "field 'titleName'");
    target.titleName = finder.castView(view, R.id.title_name, "field 'titleName'");
    view = finder.findRequiredView(source, R.id.right, "field 'right'");
    target.right = finder.castView(view, R.id.right, "field 'right'");
    view = finder.findRequiredView(source, R.id.btn_add, "field 'btnAdd'");
    target.btnAdd = finder.castView(view, R.id.btn_add, "field 'btnAdd'");
    view = finder.findRequiredView(source, R.id.tishi, "field 'tishi'");
    target.tishi = finder.castView(view, R.id.tishi, "field 'tishi'");
  }

  /**
   * Nulls the same eight fields that bind set, so the activity keeps no view references
   * afterwards.
   */
  @Override public void unbind(T target) {
    target.listView = null;
    target.loadMoreListView = null;
    target.ptrFrameLayout = null;
    target.btnBack = null;
    target.titleName = null;
    target.right = null;
    target.btnAdd = null;
    target.tishi = null;
  }
}
