/*
 * Binds the views of a SocietySearchMembersActivity, or a subclass, to its fields through
 * ButterKnife. bind looks up each view by resource id in the source, casts it to the field's type
 * and stores it on the target. unbind later sets those same eight fields back to null. The back
 * and addmembers views both forward clicks to the single target method click, which has to tell
 * them apart by the view it receives. bind must run before the fields are read, and they must not
 * be used after unbind.
 */
package com.renlevia.dubbingshow.act.society;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renlevia.dubbingshow.R;

public class SocietySearchMembersActivity$$ViewBinder<T extends com.renlevia.dubbingshow.act.society.SocietySearchMembersActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when this id is absent from the source,
    // so a layout missing any of these views stops bind at that point instead of leaving a null
    // field.
    view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'click'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.addmembers, "field 'addmembers' and method 'click'");
    target.addmembers = finder.castView(view, R.id.addmembers, "field 'addmembers'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.top, "field 'top'");
    target.top = finder.castView(view, R.id.top, "field 'top'");
    view = finder.findRequiredView(source, R.id.society_members_lv, "field 'societyMembersLv'");
    target.societyMembersLv = finder.castView(view, R.id.society_members_lv, "field 'societyMembersLv'");
    view = finder.findRequiredView(source, R.id.load_more_list_view_container, "field 'loadMoreListViewContainer'");
    target.loadMoreListViewContainer = finder.castView(view, R.id.load_more_list_view_container, "field 'loadMoreListViewContainer'");
    view = finder.findRequiredView(source, R.id.society_members_lv_frame, "field 'societyMembersLvFrame'");
    target.societyMembersLvFrame = finder.castView(view, R.id.society_members_lv_frame, "field 'societyMembersLvFrame'");
    view = finder.findRequiredView(source, R.id.dialogBgView, "field 'dialogBgView'");
    target.dialogBgView = finder.castView(view, R.id.dialogBgView, "field 'dialogBgView'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared here; the click listeners attached in bind stay on the views.
    target.back = null;
    target.addmembers = null;
    target.top = null;
    target.societyMembersLv = null;
    target.loadMoreListViewContainer = null;
    target.societyMembersLvFrame = null;
    target.dialogBgView = null;
    target.title = null;
  }
}
