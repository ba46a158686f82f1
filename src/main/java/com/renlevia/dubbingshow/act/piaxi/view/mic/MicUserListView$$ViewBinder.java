/*
 * Binds MicUserListView's fields to views found in source by resource id and attaches click
 * handlers. bind looks up nine ids with findRequiredView, which throws with the quoted description
 * if an id is missing. It casts each view into the target's field and routes clicks on four of
 * them (back, rob-mic, mic-status-control, mic-own-control) to target.viewClick. unbind nulls the
 * same nine fields so the target stops holding view references, which means it only makes sense
 * after bind.
 */
package com.renlevia.dubbingshow.act.piaxi.view.mic;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renlevia.dubbingshow.R;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class MicUserListView$$ViewBinder<T extends MicUserListView> implements ButterKnife.ViewBinder<T> {
  /**
   * target is final so the anonymous click listeners below can capture it.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, so each listener is set before view is reassigned to
    // the next id.
    View view;
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'viewClick'");
    target.btnBack = finder.castView(view, R.id.btn_back, "field 'btnBack'");
    // DebouncingOnClickListener ignores clicks that follow too closely, so a rapid double tap
    // reaches viewClick once; the clicked View is passed on as p0 so one handler serves all four
    // buttons.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.title_tv, "field 'titleTv'");
    target.titleTv = finder.castView(view, R.id.title_tv, "field 'titleTv'");
    view = finder.findRequiredView(source, R.id.mic_position, "field 'micPosition'");
    target.micPosition = finder.castView(view, R.id.mic_position, "field 'micPosition'");
    view = finder.findRequiredView(source, R.id.mic_status, "field 'micStatus'");
    target.micStatus = finder.castView(view, R.id.mic_status, "field 'micStatus'");
    view = finder.findRequiredView(source, R.id.list, "field 'list'");
    target.list = finder.castView(view, R.id.list, "field 'list'");
    view = finder.findRequiredView(source, R.id.rob_mic, "field 'robMic' and method 'viewClick'");
    target.robMic = finder.castView(view, R.id.rob_mic, "field 'robMic'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.mic_status_control, "field 'micStatusControl' and method 'viewClick'");
    target.micStatusControl = finder.castView(view, R.id.mic_status_control, "field 'micStatusControl'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.mic_own_control, "field 'micOwnControl' and method 'viewClick'");
    target.micOwnControl = finder.castView(view, R.id.mic_own_control, "field 'micOwnControl'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    // castView casts to the field's declared type, so a layout whose ptr_frame element has a
    // different class fails here.
    view = finder.findRequiredView(source, R.id.ptr_frame, "field 'ptrFrame'");
    target.ptrFrame = finder.castView(view, R.id.ptr_frame, "field 'ptrFrame'");
  }

  /**
   * Only the fields are cleared; the targets of the click listeners set in bind are not touched.
   */
  @Override public void unbind(T target) {
    target.btnBack = null;
    target.titleTv = null;
    target.micPosition = null;
    target.micStatus = null;
    target.list = null;
    target.robMic = null;
    target.micStatusControl = null;
    target.micOwnControl = null;
    target.ptrFrame = null;
  }
}
