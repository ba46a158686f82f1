/*
 * Binds a QuestionnaireFragment's layout to its fields with ButterKnife. Nine option checkboxes,
 * six material checkboxes and a submit view are looked up by id in source and cast to their field
 * types. Only the submit view gets a listener, a debounced one that forwards to the fragment's
 * OnClick, so the checkboxes get no listener here. unbind nulls the same sixteen fields that bind
 * sets.
 */
package com.renlevia.dubbingshow.act.like;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renlevia.dubbingshow.R;

public class QuestionnaireFragment$$ViewBinder<T extends QuestionnaireFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup throws if its id is missing from source, naming the field in the message. The
    // layout must therefore contain every id below, or binding stops at the first one that is
    // absent.
    view = finder.findRequiredView(source, R.id.cb_one, "field 'cbOne'");
    target.cbOne = finder.castView(view, R.id.cb_one, "field 'cbOne'");
    view = finder.findRequiredView(source, R.id.cb_two, "field 'cbTwo'");
    target.cbTwo = finder.castView(view, R.id.cb_two, "field 'cbTwo'");
    view = finder.findRequiredView(source, R.id.cb_third, "field 'cbThird'");
    target.cbThird = finder.castView(view, R.id.cb_third, "field 'cbThird'");
    view = finder.findRequiredView(source, R.id.cb_four, "field 'cbFour'");
    target.cbFour = finder.castView(view, R.id.cb_four, "field 'cbFour'");
    view = finder.findRequiredView(source, R.id.cb_five, "field 'cbFive'");
    target.cbFive = finder.castView(view, R.id.cb_five, "field 'cbFive'");
    view = finder.findRequiredView(source, R.id.cb_six, "field 'cbSix'");
    target.cbSix = finder.castView(view, R.id.cb_six, "field 'cbSix'");
    view = finder.findRequiredView(source, R.id.cb_seven, "field 'cbSeven'");
    target.cbSeven = finder.castView(view, R.id.cb_seven, "field 'cbSeven'");
    view = finder.findRequiredView(source, R.id.cb_eight, "field 'cbEight'");
    target.cbEight = finder.castView(view, R.id.cb_eight, "field 'cbEight'");
    view = finder.findRequiredView(source, R.id.cb_nine, "field 'cbNine'");
    target.cbNine = finder.castView(view, R.id.cb_nine, "field 'cbNine'");
    // The material group uses its own cb_material_ ids, separate from the nine cb_ ids above, and
    // fills six fields of its own.
    view = finder.findRequiredView(source, R.id.cb_material_one, "field 'cbMaterialOne'");
    target.cbMaterialOne = finder.castView(view, R.id.cb_material_one, "field 'cbMaterialOne'");
    view = finder.findRequiredView(source, R.id.cb_material_two, "field 'cbMaterialTwo'");
    target.cbMaterialTwo = finder.castView(view, R.id.cb_material_two, "field 'cbMaterialTwo'");
    view = finder.findRequiredView(source, R.id.cb_material_third, "field 'cbMaterialThird'");
    target.cbMaterialThird = finder.castView(view, R.id.cb_material_third, "field 'cbMaterialThird'");
    view = finder.findRequiredView(source, R.id.cb_material_four, "field 'cbMaterialFour'");
    target.cbMaterialFour = finder.castView(view, R.id.cb_material_four, "field 'cbMaterialFour'");
    view = finder.findRequiredView(source, R.id.cb_material_five, "field 'cbMaterialFive'");
    target.cbMaterialFive = finder.castView(view, R.id.cb_material_five, "field 'cbMaterialFive'");
    view = finder.findRequiredView(source, R.id.cb_material_six, "field 'cbMaterialSix'");
    target.cbMaterialSix = finder.castView(view, R.id.cb_material_six, "field 'cbMaterialSix'");
    // submitQuestion is the only view in this binder that gets both a field and a listener, so one
    // lookup serves both.
    view = finder.findRequiredView(source, R.id.submit_question, "field 'submitQuestion' and method 'OnClick'");
    target.submitQuestion = finder.castView(view, R.id.submit_question, "field 'submitQuestion'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The handler is OnClick with a capital O, matching the method name in the description
        // string passed to findRequiredView above.
        target.OnClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // unbind clears exactly the sixteen fields bind set, in the same order; the listener on the
    // submit view stays attached.
    target.cbOne = null;
    target.cbTwo = null;
    target.cbThird = null;
    target.cbFour = null;
    target.cbFive = null;
    target.cbSix = null;
    target.cbSeven = null;
    target.cbEight = null;
    target.cbNine = null;
    target.cbMaterialOne = null;
    target.cbMaterialTwo = null;
    target.cbMaterialThird = null;
    target.cbMaterialFour = null;
    target.cbMaterialFive = null;
    target.cbMaterialSix = null;
    target.submitQuestion = null;
  }
}
