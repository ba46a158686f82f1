// Generated code from Butter Knife. Do not modify!
package com.renlevia.dubbingshow.act.dubbing;

import android.view.View;
import com.renlevia.dubbingshow.R;
import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

public class CostarActivity$$ViewBinder<T extends com.renlevia.dubbingshow.act.dubbing.CostarActivity> implements ViewBinder<T> {
  /**
   * Binds every view of this screen in one pass; a missing id or wrong type throws with the
   * field's name, and fields listed after the failing one are left unset.
   */
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // Each lookup is independent of the others, so the order here only decides which missing view
    // is reported first.
    view = finder.findRequiredView(source, R.id.subtitleView, "field 'subtitleView'");
    target.subtitleView = finder.castView(view, R.id.subtitleView, "field 'subtitleView'");
    // For views that are both a field and a click target, the field is assigned first and the
    // listener is then set on the same view object, so target.onClick receives that view and can
    // compare it with the field.
    view = finder.findRequiredView(source, R.id.preview_videoView_container, "field 'previewVideoViewContainer' and method 'onClick'");
    target.previewVideoViewContainer = finder.castView(view, R.id.preview_videoView_container, "field 'previewVideoViewContainer'");
    // All seven click targets (previewVideoViewContainer, back, previewImg, record, bgview,
    // coopera, withdraw) share one onClick; the debouncing wrapper lets through only the first of
    // clicks that arrive before it re-enables.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.preview_videoView, "field 'previewVideoView'");
    target.previewVideoView = finder.castView(view, R.id.preview_videoView, "field 'previewVideoView'");
    view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.preview_img, "field 'previewImg' and method 'onClick'");
    target.previewImg = finder.castView(view, R.id.preview_img, "field 'previewImg'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    // preview_img1 and preview_img_container1 are separate views from preview_img and
    // preview_img_container; of these four, only preview_img gets a click listener.
    view = finder.findRequiredView(source, R.id.preview_img1, "field 'previewImg1'");
    target.previewImg1 = finder.castView(view, R.id.preview_img1, "field 'previewImg1'");
    // The id preview_play is stored in the field previePlay; the two spellings differ, so renaming
    // either side means editing this line to match.
    view = finder.findRequiredView(source, R.id.preview_play, "field 'previePlay'");
    target.previePlay = finder.castView(view, R.id.preview_play, "field 'previePlay'");
    view = finder.findRequiredView(source, R.id.bgswitch, "field 'bgswitch'");
    target.bgswitch = finder.castView(view, R.id.bgswitch, "field 'bgswitch'");
    view = finder.findRequiredView(source, R.id.record, "field 'record' and method 'onClick'");
    target.record = finder.castView(view, R.id.record, "field 'record'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.record_tip, "field 'recordTip'");
    target.recordTip = finder.castView(view, R.id.record_tip, "field 'recordTip'");
    view = finder.findRequiredView(source, R.id.time, "field 'time'");
    target.time = finder.castView(view, R.id.time, "field 'time'");
    view = finder.findRequiredView(source, R.id.preview_img_container, "field 'previewImgContainer'");
    target.previewImgContainer = finder.castView(view, R.id.preview_img_container, "field 'previewImgContainer'");
    view = finder.findRequiredView(source, R.id.bgview, "field 'bgview' and method 'onClick'");
    target.bgview = finder.castView(view, R.id.bgview, "field 'bgview'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.preview_img_container1, "field 'previewImgContainer1'");
    target.previewImgContainer1 = finder.castView(view, R.id.preview_img_container1, "field 'previewImgContainer1'");
    view = finder.findRequiredView(source, R.id.coopera, "field 'coopera' and method 'onClick'");
    target.coopera = finder.castView(view, R.id.coopera, "field 'coopera'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.head_container, "field 'headContainer'");
    target.headContainer = finder.castView(view, R.id.head_container, "field 'headContainer'");
    view = finder.findRequiredView(source, R.id.withdraw, "field 'withdraw' and method 'onClick'");
    target.withdraw = finder.castView(view, R.id.withdraw, "field 'withdraw'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.recordView, "field 'recordView'");
    target.recordView = finder.castView(view, R.id.recordView, "field 'recordView'");
    // bgprogeress is assigned the found view as is, with no castView, so the field is declared as
    // a plain View.
    view = finder.findRequiredView(source, R.id.bgprogeress, "field 'bgprogeress'");
    target.bgprogeress = view;
    view = finder.findRequiredView(source, R.id.rec_flag, "field 'recFlag'");
    target.recFlag = finder.castView(view, R.id.rec_flag, "field 'recFlag'");
    // The id waitingNum is stored in the field waitintNum; the names differ by one letter, so a
    // search for either finds only one side.
    view = finder.findRequiredView(source, R.id.waitingNum, "field 'waitintNum'");
    target.waitintNum = finder.castView(view, R.id.waitingNum, "field 'waitintNum'");
  }

  /**
   * Clears all twenty-one fields bound above; the click listeners stay on their views, so onClick
   * can still run after these fields are null.
   */
  @Override public void unbind(T target) {
    target.subtitleView = null;
    target.previewVideoViewContainer = null;
    target.previewVideoView = null;
    target.back = null;
    target.previewImg = null;
    target.previewImg1 = null;
    target.previePlay = null;
    target.bgswitch = null;
    target.record = null;
    target.recordTip = null;
    target.time = null;
    target.previewImgContainer = null;
    target.bgview = null;
    target.previewImgContainer1 = null;
    target.coopera = null;
    target.headContainer = null;
    target.withdraw = null;
    target.recordView = null;
    target.bgprogeress = null;
    target.recFlag = null;
    target.waitintNum = null;
  }
}
