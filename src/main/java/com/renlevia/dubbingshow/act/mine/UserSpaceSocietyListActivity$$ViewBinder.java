/*
 * Generated ButterKnife binder that wires the society list screen's five view fields. bind looks
 * each id up in the source, casts the view to the field's type and assigns it, and unbind nulls
 * the same fields so the activity stops holding those views.
 */
package com.renlevia.dubbingshow.act.mine;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.view.TitleBar;
import com.evsavio.viewsdk.loadmore.LoadMoreListViewContainer;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class UserSpaceSocietyListActivity$$ViewBinder<T extends com.renlevia.dubbingshow.act.mine.UserSpaceSocietyListActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required, so a layout missing any of these ids fails binding instead of leaving
   * a field null; the description string names the field in that error.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mysociety_lv, "field 'mysocietyLv'");
    target.mysocietyLv = (ListView) finder.castView(view, R.id.mysociety_lv, "field 'mysocietyLv'");
    view = finder.findRequiredView(source, R.id.load_more_list_view_container, "field 'loadMoreListViewContainer'");
    target.loadMoreListViewContainer = (LoadMoreListViewContainer) finder.castView(view, R.id.load_more_list_view_container, "field 'loadMoreListViewContainer'");
    view = finder.findRequiredView(source, R.id.mysociety_lv_frame, "field 'mysocietyLvFrame'");
    target.mysocietyLvFrame = (PtrFrameLayout) finder.castView(view, R.id.mysociety_lv_frame, "field 'mysocietyLvFrame'");
    view = finder.findRequiredView(source, R.id.titleBar, "field 'titleBar'");
    target.titleBar = (TitleBar) finder.castView(view, R.id.titleBar, "field 'titleBar'");
    view = finder.findRequiredView(source, R.id.dialogBgView, "field 'dialogBgView'");
    target.dialogBgView = (LinearLayout) finder.castView(view, R.id.dialogBgView, "field 'dialogBgView'");
  }

  /**
   * Clears exactly the fields that bind set, in the same order; a later bind fills them again.
   */
  @Override public void unbind(T target) {
    target.mysocietyLv = null;
    target.loadMoreListViewContainer = null;
    target.mysocietyLvFrame = null;
    target.titleBar = null;
    target.dialogBgView = null;
  }
}
