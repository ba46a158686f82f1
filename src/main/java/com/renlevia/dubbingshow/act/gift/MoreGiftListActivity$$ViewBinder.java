// Generated code from Butter Knife. Do not modify!
package com.renlevia.dubbingshow.act.gift;

import android.view.View;
import com.renlevia.dubbingshow.R;
import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

/**
 * Binds the back button, title, list, dialog background, refresh frame and load-more container
 * into the activity; no listeners are attached here.
 */
public class MoreGiftListActivity$$ViewBinder<T extends com.renlevia.dubbingshow.act.gift.MoreGiftListActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // Every lookup throws during bind if its id is missing from the layout.
    view = finder.findRequiredView(source, R.id.btnBack, "field 'btnBack'");
    target.btnBack = finder.castView(view, R.id.btnBack, "field 'btnBack'");
    view = finder.findRequiredView(source, R.id.txtTitle, "field 'txtTitle'");
    target.txtTitle = finder.castView(view, R.id.txtTitle, "field 'txtTitle'");
    view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
    target.listview = finder.castView(view, R.id.listview, "field 'listview'");
    view = finder.findRequiredView(source, R.id.dialogBgView, "field 'dialogBgView'");
    // dialogBgView is stored as a plain View, so no cast is needed.
    target.dialogBgView = view;
    // The circles_detail_ptr_frame id feeds circlesDetailPtrFrame; the layout must contain it or
    // bind throws.
    view = finder.findRequiredView(source, R.id.circles_detail_ptr_frame, "field 'circlesDetailPtrFrame'");
    target.circlesDetailPtrFrame = finder.castView(view, R.id.circles_detail_ptr_frame, "field 'circlesDetailPtrFrame'");
    view = finder.findRequiredView(source, R.id.load_more_list_view_container, "field 'loadMoreListViewContainer'");
    target.loadMoreListViewContainer = finder.castView(view, R.id.load_more_list_view_container, "field 'loadMoreListViewContainer'");
  }

  /**
   * Nulls the six fields.
   */
  @Override public void unbind(T target) {
    target.btnBack = null;
    target.txtTitle = null;
    target.listview = null;
    target.dialogBgView = null;
    target.circlesDetailPtrFrame = null;
    target.loadMoreListViewContainer = null;
  }
}
