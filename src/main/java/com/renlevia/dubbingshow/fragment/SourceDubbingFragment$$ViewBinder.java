/*
 * Connects the fragment's four bound view fields to views inside an inflated layout and later
 * releases them. bind looks up each id under source with findRequiredView, which fails with the
 * quoted field name if the id is absent, then casts the view to the field's declared type.
 */
package com.renlevia.dubbingshow.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.renlevia.dubbingshow.R;
import com.evsavio.viewsdk.loadmore.LoadMoreListViewContainer;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class SourceDubbingFragment$$ViewBinder<T extends com.renlevia.dubbingshow.fragment.SourceDubbingFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list_view, "field 'listView'");
    target.listView = finder.castView(view, R.id.list_view, "field 'listView'");
    view = finder.findRequiredView(source, R.id.load_more_list_view_container, "field 'loadMoreListViewContainer'");
    target.loadMoreListViewContainer = finder.castView(view, R.id.load_more_list_view_container, "field 'loadMoreListViewContainer'");
    view = finder.findRequiredView(source, R.id.source_ptr_frame, "field 'sourcePtrFrame'");
    target.sourcePtrFrame = finder.castView(view, R.id.source_ptr_frame, "field 'sourcePtrFrame'");
    view = finder.findRequiredView(source, R.id.top_img, "field 'topImg'");
    target.topImg = finder.castView(view, R.id.top_img, "field 'topImg'");
  }

  /**
   * Runs when the fragment's view is torn down; the fragment's network callbacks test
   * sourcePtrFrame for null to detect this state.
   */
  @Override public void unbind(T target) {
    target.listView = null;
    target.loadMoreListViewContainer = null;
    target.sourcePtrFrame = null;
    target.topImg = null;
  }
}
