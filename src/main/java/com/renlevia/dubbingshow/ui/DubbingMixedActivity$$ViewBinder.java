/*
 * Connects DubbingMixedActivity's view fields to views in its layout by resource id, sends clicks
 * to its onClick and sends long presses on withdraw to its onLongClick. bind looks up each id with
 * findRequiredView, which fails and reports the given description if the view is missing. It then
 * casts the view to the field's type with castView. Click handlers are wrapped in
 * DebouncingOnClickListener, so rapid repeat clicks are suppressed. unbind clears all twenty-seven
 * fields that bind sets, so bind must run before the fields are used, and unbind when the views go
 * away.
 */
package com.renlevia.dubbingshow.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.view.DubbingLivingVideoView;
import com.renlevia.dubbingshow.view.DubbingSubtitleView;

/**
 * 为 DubbingMixedActivity 绑定视图和点击事件
 *
 * @param <T> 绑定目标
 */
public class DubbingMixedActivity$$ViewBinder<T extends DubbingMixedActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is followed right away by the assignment to the field and, for clickable views, by
   * listener registration. Because the single local view is reused, every listener is attached to
   * the view found just before it.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names both the field and the handler method, so that a failed lookup
    // says which binding broke.
    view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    // Every view that gets a click listener sends it to the same target.onClick, which has to tell
    // the views apart by the View it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.headset, "field 'headset' and method 'onClick'");
    target.headset = finder.castView(view, R.id.headset, "field 'headset'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.living, "field 'living' and method 'onClick'");
    target.living = finder.castView(view, R.id.living, "field 'living'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The fields from here to subtitleView are bound with no listener; only the field name appears
    // in their descriptions.
    view = finder.findRequiredView(source, R.id.progress, "field 'progress'");
    target.progress = finder.castView(view, R.id.progress, "field 'progress'");
    view = finder.findRequiredView(source, R.id.centerContainer, "field 'centerContainer'");
    target.centerContainer = finder.castView(view, R.id.centerContainer, "field 'centerContainer'");
    view = finder.findRequiredView(source, R.id.video_time, "field 'videoTime'");
    target.videoTime = finder.castView(view, R.id.video_time, "field 'videoTime'");
    view = finder.findRequiredView(source, R.id.scirpt, "field 'scirpt'");
    target.scirpt = finder.castView(view, R.id.scirpt, "field 'scirpt'");
    view = finder.findRequiredView(source, R.id.scirpt_count, "field 'scirpt_count'");
    target.scirpt_count = finder.castView(view, R.id.scirpt_count, "field 'scirpt_count'");
    // The layout id is script_container, while the field and the description use scirpt_container.
    view = finder.findRequiredView(source, R.id.script_container, "field 'scirpt_container' and method 'onClick'");
    target.scirpt_container = finder.castView(view, R.id.script_container, "field 'scirpt_container'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.videoView, "field 'videoView'");
    target.videoView = finder.castView(view, R.id.videoView, "field 'videoView'");
    view = finder.findRequiredView(source, R.id.video_container, "field 'videoContainer'");
    target.videoContainer = finder.castView(view, R.id.video_container, "field 'videoContainer'");
    view = finder.findRequiredView(source, R.id.subtitleView, "field 'subtitleView'");
    target.subtitleView = finder.castView(view, R.id.subtitleView, "field 'subtitleView'");
    view = finder.findRequiredView(source, R.id.action, "field 'action'");
    target.action = finder.castView(view, R.id.action, "field 'action'");
    view = finder.findRequiredView(source, R.id.withdraw, "field 'withdraw' and method 'onLongClick'");
    target.withdraw = finder.castView(view, R.id.withdraw, "field 'withdraw'");
    // A long press is not debounced. The boolean from target.onLongClick is passed back to Android
    // to say whether the press was consumed.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override public boolean onLongClick(View p0) {
        return target.onLongClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.withdrawtip, "field 'withdrawtip'");
    target.withdrawtip = finder.castView(view, R.id.withdrawtip, "field 'withdrawtip'");
    // coopera and sourceRep are the last two views given the shared debounced click handler.
    view = finder.findRequiredView(source, R.id.coopera, "field 'coopera' and method 'onClick'");
    target.coopera = finder.castView(view, R.id.coopera, "field 'coopera'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.complete, "field 'complete'");
    target.complete = finder.castView(view, R.id.complete, "field 'complete'");
    // The layout id is waitingNum, while the field is waitintNum.
    view = finder.findRequiredView(source, R.id.waitingNum, "field 'waitintNum'");
    target.waitintNum = finder.castView(view, R.id.waitingNum, "field 'waitintNum'");
    view = finder.findRequiredView(source, R.id.fastProgress, "field 'fastProgress'");
    target.fastProgress = finder.castView(view, R.id.fastProgress, "field 'fastProgress'");
    view = finder.findRequiredView(source, R.id.frame_script, "field 'frameScript'");
    target.frameScript = finder.castView(view, R.id.frame_script, "field 'frameScript'");
    view = finder.findRequiredView(source, R.id.fra_first, "field 'fra_first'");
    target.fra_first = finder.castView(view, R.id.fra_first, "field 'fra_first'");
    view = finder.findRequiredView(source, R.id.fra_scend, "field 'fra_scend'");
    target.fra_scend = finder.castView(view, R.id.fra_scend, "field 'fra_scend'");
    view = finder.findRequiredView(source, R.id.fra_third, "field 'fra_third'");
    target.fra_third = finder.castView(view, R.id.fra_third, "field 'fra_third'");
    view = finder.findRequiredView(source, R.id.fast_long_first, "field 'fast_long_first'");
    target.fast_long_first = finder.castView(view, R.id.fast_long_first, "field 'fast_long_first'");
    view = finder.findRequiredView(source, R.id.source_rep, "field 'sourceRep' and method 'onClick'");
    target.sourceRep = finder.castView(view, R.id.source_rep, "field 'sourceRep'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The remaining fields are bound without listeners.
    view = finder.findRequiredView(source, R.id.source_type, "field 'sourceType'");
    target.sourceType = finder.castView(view, R.id.source_type, "field 'sourceType'");
    view = finder.findRequiredView(source, R.id.fast_container, "field 'fastContainer'");
    target.fastContainer = finder.castView(view, R.id.fast_container, "field 'fastContainer'");
  }

  /**
   * Setting each field to null lets the views be released along with their layout. Any use of
   * these fields after this point sees null.
   */
  @Override public void unbind(T target) {
    target.back = null;
    target.headset = null;
    target.living = null;
    target.progress = null;
    target.centerContainer = null;
    target.videoTime = null;
    target.scirpt = null;
    target.scirpt_count = null;
    target.scirpt_container = null;
    target.videoView = null;
    target.videoContainer = null;
    target.subtitleView = null;
    target.action = null;
    target.withdraw = null;
    target.withdrawtip = null;
    target.coopera = null;
    target.complete = null;
    target.waitintNum = null;
    target.fastProgress = null;
    target.frameScript = null;
    target.fra_first = null;
    target.fra_scend = null;
    target.fra_third = null;
    target.fast_long_first = null;
    target.sourceRep = null;
    target.sourceType = null;
    target.fastContainer = null;
  }
}
