// Generated code from Butter Knife. Do not modify!
package com.renlevia.dubbingshow.act.society;

import android.view.View;
import com.renlevia.dubbingshow.R;
import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

/**
 * Binds SocietyGoldActivity's back view, member list and its frame, load-more container and a
 * background view from source; unbind nulls the same five fields.
 */
public class SocietyGoldActivity$$ViewBinder<T extends com.renlevia.dubbingshow.act.society.SocietyGoldActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // back gets no click listener here, so any handling of its taps has to be attached elsewhere.
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    view = finder.findRequiredView(source, R.id.load_more_list_view_container, "field 'loadMoreListViewContainer'");
    target.loadMoreListViewContainer = finder.castView(view, R.id.load_more_list_view_container, "field 'loadMoreListViewContainer'");
    view = finder.findRequiredView(source, R.id.society_members_lv, "field 'societyMembersLv'");
    target.societyMembersLv = finder.castView(view, R.id.society_members_lv, "field 'societyMembersLv'");
    view = finder.findRequiredView(source, R.id.society_members_lv_frame, "field 'societyMembersLvFrame'");
    target.societyMembersLvFrame = finder.castView(view, R.id.society_members_lv_frame, "field 'societyMembersLvFrame'");
    // The id dialogBgView is stored in the field dialog_bg; renaming either side means changing
    // the id, the field and the description string together.
    view = finder.findRequiredView(source, R.id.dialogBgView, "field 'dialog_bg'");
    target.dialog_bg = finder.castView(view, R.id.dialogBgView, "field 'dialog_bg'");
  }

  /**
   * Clears the five fields set in bind.
   */
  @Override public void unbind(T target) {
    target.back = null;
    target.loadMoreListViewContainer = null;
    target.societyMembersLv = null;
    target.societyMembersLvFrame = null;
    target.dialog_bg = null;
  }
}
