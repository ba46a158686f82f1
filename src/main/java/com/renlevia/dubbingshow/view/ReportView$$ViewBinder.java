/*
 * Looks up the six report-dialog views by id in the given source, casts each to its field's type
 * on the target and stores it there, while unbind clears the same six fields to null. bind needs
 * the target's layout already set, because a missing id makes the lookup fail.
 */
package com.renlevia.dubbingshow.view;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renlevia.dubbingshow.R;

public class ReportView$$ViewBinder<T extends com.renlevia.dubbingshow.view.ReportView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent, and the quoted text names the field in that
    // error. castView fails the same way if the view's class does not match the field.
    view = finder.findRequiredView(source, R.id.tv_action_one, "field 'tvActionOne'");
    target.tvActionOne = finder.castView(view, R.id.tv_action_one, "field 'tvActionOne'");
    view = finder.findRequiredView(source, R.id.tv_action_third, "field 'tvActionThird'");
    target.tvActionThird = finder.castView(view, R.id.tv_action_third, "field 'tvActionThird'");
    view = finder.findRequiredView(source, R.id.tv_action_forth, "field 'tvActionForth'");
    target.tvActionForth = finder.castView(view, R.id.tv_action_forth, "field 'tvActionForth'");
    view = finder.findRequiredView(source, R.id.tv_action_five, "field 'tvActionFive'");
    target.tvActionFive = finder.castView(view, R.id.tv_action_five, "field 'tvActionFive'");
    view = finder.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel'");
    target.btnCancel = finder.castView(view, R.id.btn_cancel, "field 'btnCancel'");
    view = finder.findRequiredView(source, R.id.tv_action_other, "field 'tvActionOther'");
    target.tvActionOther = finder.castView(view, R.id.tv_action_other, "field 'tvActionOther'");
  }

  /**
   * Nulling the fields drops the target's references to its views and leaves the views themselves
   * untouched.
   */
  @Override public void unbind(T target) {
    target.tvActionOne = null;
    target.tvActionThird = null;
    target.tvActionForth = null;
    target.tvActionFive = null;
    target.btnCancel = null;
    target.tvActionOther = null;
  }
}
