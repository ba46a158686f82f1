/*
 * Copies views out of the popup's inflated layout into the package-private fields of a
 * BottomCustomDialogView, and clears them again. bind runs when BottomCustomDialogView calls
 * ButterKnife.bind(this, contentView). For each field it finds the view by id with
 * findRequiredView, which fails with the quoted field description if the layout lacks that id, and
 * then casts the view to the field's declared type. unbind sets the same fifteen fields back to
 * null.
 */
package com.renlevia.dubbingshow.view;

import android.view.View;

import butterknife.ButterKnife;

import com.renlevia.dubbingshow.R;

/**
 * The bound T extends BottomCustomDialogView lets this binder write the target's fields directly,
 * which only works because those fields are not private.
 */
public class BottomCustomDialogView$$ViewBinder<T extends BottomCustomDialogView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Lookups run in field order, so if an id is missing, binding stops there and the later fields
    // stay null.
    view = finder.findRequiredView(source, R.id.tv_action_title, "field 'tvActionTitle'");
    target.tvActionTitle = finder.castView(view, R.id.tv_action_title, "field 'tvActionTitle'");
    view = finder.findRequiredView(source, R.id.tv_action_one, "field 'tvActionOne'");
    target.tvActionOne = finder.castView(view, R.id.tv_action_one, "field 'tvActionOne'");
    view = finder.findRequiredView(source, R.id.tv_action_two, "field 'tvActionTwo'");
    target.tvActionTwo = finder.castView(view, R.id.tv_action_two, "field 'tvActionTwo'");
    view = finder.findRequiredView(source, R.id.tv_action_forth, "field 'tvActionForth'");
    target.tvActionForth = finder.castView(view, R.id.tv_action_forth, "field 'tvActionForth'");
    view = finder.findRequiredView(source, R.id.tv_action_third, "field 'tvActionThird'");
    target.tvActionThird = finder.castView(view, R.id.tv_action_third, "field 'tvActionThird'");
    view = finder.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel'");
    target.btnCancel = finder.castView(view, R.id.btn_cancel, "field 'btnCancel'");
    view = finder.findRequiredView(source, R.id.line_three, "field 'lineThree'");
    // Divider views are stored as plain View, so no cast step is needed.
    target.lineThree = view;
    view = finder.findRequiredView(source, R.id.line_tow, "field 'lineTow'");
    target.lineTow = view;
    view = finder.findRequiredView(source, R.id.line_one, "field 'lineOne'");
    target.lineOne = view;
    view = finder.findRequiredView(source, R.id.line_forth, "field 'lineForth'");
    target.lineForth = view;
    view = finder.findRequiredView(source, R.id.tv_action_five, "field 'tvActionFive'");
    target.tvActionFive = finder.castView(view, R.id.tv_action_five, "field 'tvActionFive'");
    view = finder.findRequiredView(source, R.id.rl, "field 'rl'");
    target.rl = finder.castView(view, R.id.rl, "field 'rl'");
    view = finder.findRequiredView(source, R.id.rl2, "field 'rl2'");
    target.rl2 = finder.castView(view, R.id.rl2, "field 'rl2'");
    view = finder.findRequiredView(source, R.id.rl3, "field 'rl3'");
    target.rl3 = finder.castView(view, R.id.rl3, "field 'rl3'");
    view = finder.findRequiredView(source, R.id.r4, "field 'r4'");
    target.r4 = finder.castView(view, R.id.r4, "field 'r4'");
  }

  /**
   * Nulls every field that bind set, the same fifteen, so the target no longer holds references to
   * the inflated views.
   */
  @Override public void unbind(T target) {
    target.tvActionTitle = null;
    target.tvActionOne = null;
    target.tvActionTwo = null;
    target.tvActionForth = null;
    target.tvActionThird = null;
    target.btnCancel = null;
    target.lineThree = null;
    target.lineTow = null;
    target.lineOne = null;
    target.lineForth = null;
    target.tvActionFive = null;
    target.rl = null;
    target.rl2 = null;
    target.rl3 = null;
    target.r4 = null;
  }
}
