/*
 * Binds the seven view fields of SubmitLiveInfoActivity to the views with matching ids in source,
 * and clears them again. bind looks up each id with findRequiredView, whose description names the
 * target field for the error message, then casts the view to the field's declared type. unbind
 * nulls the same seven fields so the target keeps no view references. Every lookup is required, so
 * bind can only succeed after the layout holding all these ids is in place.
 */
package com.renlevia.dubbingshow.act.piaxi;

import android.view.View;

import butterknife.ButterKnife;

import com.renlevia.dubbingshow.R;

public class SubmitLiveInfoActivity$$ViewBinder<T extends com.renlevia.dubbingshow.act.piaxi.SubmitLiveInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btnBack, "field 'btnBack'");
    target.btnBack = finder.castView(view, R.id.btnBack, "field 'btnBack'");
    view = finder.findRequiredView(source, R.id.submitInfo, "field 'submitInfo'");
    target.submitInfo = finder.castView(view, R.id.submitInfo, "field 'submitInfo'");
    view = finder.findRequiredView(source, R.id.img, "field 'img'");
    target.img = finder.castView(view, R.id.img, "field 'img'");
    view = finder.findRequiredView(source, R.id.checkPic, "field 'checkPic'");
    target.checkPic = finder.castView(view, R.id.checkPic, "field 'checkPic'");
    // The id head_name fills the field headName; the description names the field, not the id.
    view = finder.findRequiredView(source, R.id.head_name, "field 'headName'");
    target.headName = finder.castView(view, R.id.head_name, "field 'headName'");
    view = finder.findRequiredView(source, R.id.pic, "field 'pic'");
    target.pic = finder.castView(view, R.id.pic, "field 'pic'");
    view = finder.findRequiredView(source, R.id.submit, "field 'submit'");
    target.submit = finder.castView(view, R.id.submit, "field 'submit'");
  }

  @Override public void unbind(T target) {
    target.btnBack = null;
    target.submitInfo = null;
    target.img = null;
    target.checkPic = null;
    target.headName = null;
    target.pic = null;
    target.submit = null;
  }
}
