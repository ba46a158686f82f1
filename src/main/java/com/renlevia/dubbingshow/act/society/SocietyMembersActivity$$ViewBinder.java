// Generated code from Butter Knife. Do not modify!
package com.renlevia.dubbingshow.act.society;

import android.view.View;
import com.renlevia.dubbingshow.R;
import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

/**
 * Binds SocietyMembersActivity's header, member list, load-more container and background view, and
 * sends taps on back and addmembers to the activity's click(View).
 */
public class SocietyMembersActivity$$ViewBinder<T extends com.renlevia.dubbingshow.act.society.SocietyMembersActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if back is absent from source, so the layout must carry this id even
    // when the button is not shown.
    view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'click'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    // The listener is attached after the field is assigned; target is final so the anonymous
    // DebouncingOnClickListener can call target.click(p0) with the tapped view.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    // addmembers shares click(View) with back, so that method has to tell the two apart through
    // the view argument, such as its id.
    view = finder.findRequiredView(source, R.id.addmembers, "field 'addmembers' and method 'click'");
    target.addmembers = finder.castView(view, R.id.addmembers, "field 'addmembers'");
    // A second tap arriving before the debouncing listener re-enables itself is dropped, so a
    // quick double tap on addmembers reaches click once.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.top, "field 'top'");
    target.top = finder.castView(view, R.id.top, "field 'top'");
    view = finder.findRequiredView(source, R.id.society_members_lv, "field 'societyMembersLv'");
    target.societyMembersLv = finder.castView(view, R.id.society_members_lv, "field 'societyMembersLv'");
    view = finder.findRequiredView(source, R.id.society_members_lv_frame, "field 'societyMembersLvFrame'");
    target.societyMembersLvFrame = finder.castView(view, R.id.society_members_lv_frame, "field 'societyMembersLvFrame'");
    view = finder.findRequiredView(source, R.id.load_more_list_view_container, "field 'loadMoreListViewContainer'");
    target.loadMoreListViewContainer = finder.castView(view, R.id.load_more_list_view_container, "field 'loadMoreListViewContainer'");
    view = finder.findRequiredView(source, R.id.dialogBgView, "field 'dialogBgView'");
    target.dialogBgView = finder.castView(view, R.id.dialogBgView, "field 'dialogBgView'");
  }

  /**
   * Nulls all eight fields in bind's order; a field added to bind needs a matching line here.
   */
  @Override public void unbind(T target) {
    target.back = null;
    target.title = null;
    target.addmembers = null;
    target.top = null;
    target.societyMembersLv = null;
    target.societyMembersLvFrame = null;
    target.loadMoreListViewContainer = null;
    target.dialogBgView = null;
  }
}
