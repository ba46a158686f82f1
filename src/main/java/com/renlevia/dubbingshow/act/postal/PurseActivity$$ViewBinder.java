// Generated code from Butter Knife. Do not modify!
package com.renlevia.dubbingshow.act.postal;

import android.view.View;
import com.renlevia.dubbingshow.R;
import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

/**
 * Assigns seven view fields of PurseActivity from their ids and clears them in unbind; this binder
 * attaches no listener to back or question.
 */
public class PurseActivity$$ViewBinder<T extends com.renlevia.dubbingshow.act.postal.PurseActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // Lookups run in this order and throw on the first missing id, quoting its description.
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.dialogBgView, "field 'dialogBgView'");
    target.dialogBgView = finder.castView(view, R.id.dialogBgView, "field 'dialogBgView'");
    view = finder.findRequiredView(source, R.id.question, "field 'question'");
    target.question = finder.castView(view, R.id.question, "field 'question'");
    // The two society_members ids are looked up separately, so both must exist in the layout.
    view = finder.findRequiredView(source, R.id.society_members_lv_frame, "field 'societyMembersLvFrame'");
    target.societyMembersLvFrame = finder.castView(view, R.id.society_members_lv_frame, "field 'societyMembersLvFrame'");
    view = finder.findRequiredView(source, R.id.society_members_lv, "field 'societyMembersLv'");
    target.societyMembersLv = finder.castView(view, R.id.society_members_lv, "field 'societyMembersLv'");
    view = finder.findRequiredView(source, R.id.load_more_list_view_container, "field 'loadMoreListViewContainer'");
    // castView returns the view typed as the field, so a layout widget of another type fails here.
    target.loadMoreListViewContainer = finder.castView(view, R.id.load_more_list_view_container, "field 'loadMoreListViewContainer'");
  }

  @Override public void unbind(T target) {
    // Nulling the fields drops the activity's references; the views are not otherwise touched.
    target.back = null;
    target.title = null;
    target.dialogBgView = null;
    target.question = null;
    target.societyMembersLvFrame = null;
    target.societyMembersLv = null;
    target.loadMoreListViewContainer = null;
  }
}
