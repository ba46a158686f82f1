/*
 * Binds the fourteen annotated view fields of CreateLiveActivity to views in its layout and clears
 * them again. bind() looks up each view by its id and casts it to the field's declared type.
 * unbind() sets the same fields back to null. The quoted description strings only appear in error
 * messages when a lookup or cast fails.
 */
package com.renlevia.dubbingshow.act.piaxi;

import android.view.View;

import butterknife.ButterKnife;

import com.renlevia.dubbingshow.R;

public class CreateLiveActivity$$ViewBinder<T extends CreateLiveActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every field uses findRequiredView, so a layout that lacks any of these ids makes binding throw
   * before the activity can use the field. castView throws in the same way when the view's class
   * does not match the field's type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btnBack, "field 'btnBack'");
    target.btnBack = finder.castView(view, R.id.btnBack, "field 'btnBack'");
    view = finder.findRequiredView(source, R.id.start_live, "field 'startLive'");
    target.startLive = finder.castView(view, R.id.start_live, "field 'startLive'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.img, "field 'img'");
    target.img = finder.castView(view, R.id.img, "field 'img'");
    view = finder.findRequiredView(source, R.id.pic, "field 'pic'");
    target.pic = finder.castView(view, R.id.pic, "field 'pic'");
    view = finder.findRequiredView(source, R.id.right, "field 'right'");
    target.right = finder.castView(view, R.id.right, "field 'right'");
    view = finder.findRequiredView(source, R.id.checkPic, "field 'checkPic'");
    target.checkPic = finder.castView(view, R.id.checkPic, "field 'checkPic'");
    view = finder.findRequiredView(source, R.id.head_name, "field 'headName'");
    target.headName = finder.castView(view, R.id.head_name, "field 'headName'");
    view = finder.findRequiredView(source, R.id.live_title, "field 'liveTitle'");
    target.liveTitle = finder.castView(view, R.id.live_title, "field 'liveTitle'");
    view = finder.findRequiredView(source, R.id.check_box, "field 'checkBox'");
    target.checkBox = finder.castView(view, R.id.check_box, "field 'checkBox'");
    view = finder.findRequiredView(source, R.id.check_box1, "field 'checkBox1'");
    target.checkBox1 = finder.castView(view, R.id.check_box1, "field 'checkBox1'");
    view = finder.findRequiredView(source, R.id.type, "field 'type'");
    target.type = finder.castView(view, R.id.type, "field 'type'");
    view = finder.findRequiredView(source, R.id.pull_down, "field 'pullDown'");
    target.pullDown = finder.castView(view, R.id.pull_down, "field 'pullDown'");
    view = finder.findRequiredView(source, R.id.tongyi, "field 'tongyi'");
    target.tongyi = finder.castView(view, R.id.tongyi, "field 'tongyi'");
  }

  /**
   * Nulls exactly the fields that bind() set, so the activity no longer holds references to the
   * views once it is unbound.
   */
  @Override public void unbind(T target) {
    target.btnBack = null;
    target.startLive = null;
    target.title = null;
    target.img = null;
    target.pic = null;
    target.right = null;
    target.checkPic = null;
    target.headName = null;
    target.liveTitle = null;
    target.checkBox = null;
    target.checkBox1 = null;
    target.type = null;
    target.pullDown = null;
    target.tongyi = null;
  }
}
