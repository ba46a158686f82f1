/*
 * Connects SubmitResultActivity's btnBack, result, img and submit fields to the views with the
 * matching ids in source, and unbind sets the same four fields back to null. Each lookup is
 * required, so a layout lacking any of these ids fails inside bind rather than leaving a field
 * null.
 */
package com.renlevia.dubbingshow.act.piaxi;

import android.view.View;

import butterknife.ButterKnife;

import com.renlevia.dubbingshow.R;

public class SubmitResultActivity$$ViewBinder<T extends com.renlevia.dubbingshow.act.piaxi.SubmitResultActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btnBack, "field 'btnBack'");
    target.btnBack = finder.castView(view, R.id.btnBack, "field 'btnBack'");
    view = finder.findRequiredView(source, R.id.result, "field 'result'");
    target.result = finder.castView(view, R.id.result, "field 'result'");
    view = finder.findRequiredView(source, R.id.img, "field 'img'");
    target.img = finder.castView(view, R.id.img, "field 'img'");
    view = finder.findRequiredView(source, R.id.submit, "field 'submit'");
    target.submit = finder.castView(view, R.id.submit, "field 'submit'");
  }

  @Override public void unbind(T target) {
    target.btnBack = null;
    target.result = null;
    target.img = null;
    target.submit = null;
  }
}
