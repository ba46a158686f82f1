/*
 * Copies four views out of an inflated layout into an AlbumActivity's fields and clears them
 * again. bind must run before the activity touches ptrFrame, load_more_view, listView or titleBar,
 * and unbind sets all four back to null so the target keeps no view references afterwards.
 */
package com.renlevia.dubbingshow.act.album;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.view.TitleBar;
import com.evsavio.viewsdk.loadmore.LoadMoreListViewContainer;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * Generated code from Butter Knife. Do not modify!
 */
public class AlbumActivity$$ViewBinder<T extends AlbumActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is found by its R.id under source and then cast to the field's type; the quoted text
   * names the field in the error Butter Knife reports when a required view is absent or has the
   * wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ptr_frame, "field 'ptrFrame'");
    target.ptrFrame = (PtrFrameLayout) finder.castView(view, R.id.ptr_frame, "field 'ptrFrame'");
    view = finder.findRequiredView(source, R.id.load_more_view, "field 'load_more_view'");
    target.load_more_view = (LoadMoreListViewContainer) finder.castView(view, R.id.load_more_view, "field 'load_more_view'");
    view = finder.findRequiredView(source, R.id.list_view, "field 'listView'");
    target.listView = (ListView) finder.castView(view, R.id.list_view, "field 'listView'");
    view = finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'");
    target.titleBar = (TitleBar) finder.castView(view, R.id.title_bar, "field 'titleBar'");
  }

  /**
   * Clears the same four fields that bind fills.
   */
  @Override public void unbind(T target) {
    target.ptrFrame = null;
    target.load_more_view = null;
    target.listView = null;
    target.titleBar = null;
  }
}
