/*
 * Fills the gift-list activity's six view fields from the inflated layout. Each view is looked up
 * by id as required and cast to the field's declared type. dialogBgView is the exception: it is
 * stored as a plain View with no cast. No click listeners are set here, because the activity wires
 * its own, and unbind nulls the same fields.
 */
package com.renlevia.dubbingshow.act.piaxi;

import android.view.View;

import butterknife.ButterKnife;

import com.renlevia.dubbingshow.R;

public class GiftListActivity$$ViewBinder<T extends com.renlevia.dubbingshow.act.piaxi.GiftListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
    target.listview = finder.castView(view, R.id.listview, "field 'listview'");
    view = finder.findRequiredView(source, R.id.load_more_list_view_container, "field 'loadMoreListViewContainer'");
    target.loadMoreListViewContainer = finder.castView(view, R.id.load_more_list_view_container, "field 'loadMoreListViewContainer'");
    view = finder.findRequiredView(source, R.id.circles_detail_ptr_frame, "field 'circlesDetailPtrFrame'");
    target.circlesDetailPtrFrame = finder.castView(view, R.id.circles_detail_ptr_frame, "field 'circlesDetailPtrFrame'");
    view = finder.findRequiredView(source, R.id.btnBack, "field 'btnBack'");
    target.btnBack = finder.castView(view, R.id.btnBack, "field 'btnBack'");
    view = finder.findRequiredView(source, R.id.txtTitle, "field 'txtTitle'");
    target.txtTitle = finder.castView(view, R.id.txtTitle, "field 'txtTitle'");
    view = finder.findRequiredView(source, R.id.dialogBgView, "field 'dialogBgView'");
    target.dialogBgView = view;
  }

  /**
   * Must clear exactly the fields bind set, or the activity would keep references to its old
   * views.
   */
  @Override
  public void unbind(T target) {
    target.listview = null;
    target.loadMoreListViewContainer = null;
    target.circlesDetailPtrFrame = null;
    target.btnBack = null;
    target.txtTitle = null;
    target.dialogBgView = null;
  }
}
