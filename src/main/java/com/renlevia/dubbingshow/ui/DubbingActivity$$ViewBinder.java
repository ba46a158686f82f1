/*
 * Connects DubbingActivity's view fields and listeners to its inflated layout through ButterKnife.
 * bind looks up each required view id in source, casts it to the field's declared type and assigns
 * it on the target. Six of the views also get a debounced click listener that forwards to
 * target.onClick, and the withdraw view gets a long-click listener that forwards to
 * target.onLongClick. unbind nulls the same 37 fields that bind assigns, so the two are used as a
 * pair. The listeners set in bind stay attached to the views after unbind.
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
import com.renlevia.dubbingshow.view.DubbingWaveformNew;

/**
 * The fields are assigned directly on the target, so they must be visible from this package. The
 * type bound on T lets this one binder serve subclasses of DubbingActivity as well.
 */
public class DubbingActivity$$ViewBinder<T extends DubbingActivity> implements ButterKnife.ViewBinder<T> {
   public DubbingActivity$$ViewBinder() {
   }

   /**
    * source is whatever the Finder searches. Every lookup here is required, so one missing id
    * stops binding at that point: the fields above it are already set and those below it are still
    * null.
    */
   public void bind(ButterKnife.Finder finder, final T target, Object source) {
      // The description string only feeds the error raised when R.id.back is absent, and it names
      // both the field and the handler that depend on it.
      View view = (View)finder.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
      // castView fails if the view found under R.id.back is not an ImageView, so the layout's
      // widget types and these field types must stay in step.
      target.back = (ImageView)finder.castView(view, R.id.back, "field 'back'");
      // The listener goes on the view just found, before view is reused for the next id. The
      // debouncing wrapper lets a quick double tap reach onClick only once. All six click-bound
      // views route into the same target.onClick and pass the clicked view.
      view.setOnClickListener(new DebouncingOnClickListener() {
         public void doClick(View v) {
            target.onClick(v);
         }
      });
      view = (View)finder.findRequiredView(source, R.id.headset, "field 'headset' and method 'onClick'");
      target.headset = (ImageView)finder.castView(view, R.id.headset, "field 'headset'");
      view.setOnClickListener(new DebouncingOnClickListener() {
         public void doClick(View v) {
            target.onClick(v);
         }
      });
      view = (View)finder.findRequiredView(source, R.id.living, "field 'living' and method 'onClick'");
      target.living = (ImageView)finder.castView(view, R.id.living, "field 'living'");
      view.setOnClickListener(new DebouncingOnClickListener() {
         public void doClick(View v) {
            target.onClick(v);
         }
      });
      view = (View)finder.findRequiredView(source, R.id.progress, "field 'progress'");
      target.progress = (ProgressBar)finder.castView(view, R.id.progress, "field 'progress'");
      view = (View)finder.findRequiredView(source, R.id.centerContainer, "field 'centerContainer'");
      target.centerContainer = (LinearLayout)finder.castView(view, R.id.centerContainer, "field 'centerContainer'");
      view = (View)finder.findRequiredView(source, R.id.video_time, "field 'videoTime'");
      target.videoTime = (TextView)finder.castView(view, R.id.video_time, "field 'videoTime'");
      view = (View)finder.findRequiredView(source, R.id.scirpt, "field 'scirpt'");
      target.scirpt = (ImageView)finder.castView(view, R.id.scirpt, "field 'scirpt'");
      view = (View)finder.findRequiredView(source, R.id.scirpt_count, "field 'scirpt_count'");
      target.scirpt_count = (TextView)finder.castView(view, R.id.scirpt_count, "field 'scirpt_count'");
      // The layout id is script_container while the field is scirpt_container. Renaming either one
      // means changing this lookup, the cast, the error text and unbind together.
      view = (View)finder.findRequiredView(source, R.id.script_container, "field 'scirpt_container' and method 'onClick'");
      target.scirpt_container = (FrameLayout)finder.castView(view, R.id.script_container, "field 'scirpt_container'");
      view.setOnClickListener(new DebouncingOnClickListener() {
         public void doClick(View v) {
            target.onClick(v);
         }
      });
      view = (View)finder.findRequiredView(source, R.id.videoView, "field 'videoView'");
      target.videoView = (DubbingLivingVideoView)finder.castView(view, R.id.videoView, "field 'videoView'");
      view = (View)finder.findRequiredView(source, R.id.video_container, "field 'videoContainer'");
      target.videoContainer = (FrameLayout)finder.castView(view, R.id.video_container, "field 'videoContainer'");
      view = (View)finder.findRequiredView(source, R.id.subtitleView, "field 'subtitleView'");
      target.subtitleView = (DubbingSubtitleView)finder.castView(view, R.id.subtitleView, "field 'subtitleView'");
      view = (View)finder.findRequiredView(source, R.id.action, "field 'action'");
      target.action = (ImageView)finder.castView(view, R.id.action, "field 'action'");
      view = (View)finder.findRequiredView(source, R.id.withdrawcotainer, "field 'withdrawcotainer'");
      target.withdrawcotainer = (FrameLayout)finder.castView(view, R.id.withdrawcotainer, "field 'withdrawcotainer'");
      view = (View)finder.findRequiredView(source, R.id.withdrawcount, "field 'withdrawcount'");
      target.withdrawcount = (TextView)finder.castView(view, R.id.withdrawcount, "field 'withdrawcount'");
      // withdraw is the only view here bound to a long click instead of a click.
      view = (View)finder.findRequiredView(source, R.id.withdraw, "field 'withdraw' and method 'onLongClick'");
      target.withdraw = (ImageView)finder.castView(view, R.id.withdraw, "field 'withdraw'");
      // Unlike the click bindings, this listener is not debounced, and it returns
      // target.onLongClick's result. True consumes the press so no click follows; false lets
      // normal click handling go on.
      view.setOnLongClickListener(new View.OnLongClickListener() {
         public boolean onLongClick(View v) {
            return target.onLongClick(v);
         }
      });
      view = (View)finder.findRequiredView(source, R.id.withdrawtip, "field 'withdrawtip'");
      target.withdrawtip = (ImageView)finder.castView(view, R.id.withdrawtip, "field 'withdrawtip'");
      view = (View)finder.findRequiredView(source, R.id.coopera, "field 'coopera' and method 'onClick'");
      target.coopera = (ImageView)finder.castView(view, R.id.coopera, "field 'coopera'");
      view.setOnClickListener(new DebouncingOnClickListener() {
         public void doClick(View v) {
            target.onClick(v);
         }
      });
      view = (View)finder.findRequiredView(source, R.id.complete, "field 'complete'");
      target.complete = (ImageView)finder.castView(view, R.id.complete, "field 'complete'");
      view = (View)finder.findRequiredView(source, R.id.review, "field 'review'");
      target.review = (ImageView)finder.castView(view, R.id.review, "field 'review'");
      // The layout id waitingNum feeds the field waitintNum; further down, sub_container likewise
      // feeds subContainter.
      view = (View)finder.findRequiredView(source, R.id.waitingNum, "field 'waitintNum'");
      target.waitintNum = (TextView)finder.castView(view, R.id.waitingNum, "field 'waitintNum'");
      view = (View)finder.findRequiredView(source, R.id.fastProgress, "field 'fastProgress'");
      target.fastProgress = (TextView)finder.castView(view, R.id.fastProgress, "field 'fastProgress'");
      view = (View)finder.findRequiredView(source, R.id.frame_script, "field 'frameScript'");
      target.frameScript = (FrameLayout)finder.castView(view, R.id.frame_script, "field 'frameScript'");
      view = (View)finder.findRequiredView(source, R.id.fast_long_first, "field 'fast_long_first'");
      target.fast_long_first = (FrameLayout)finder.castView(view, R.id.fast_long_first, "field 'fast_long_first'");
      view = (View)finder.findRequiredView(source, R.id.source_rep, "field 'sourceRep' and method 'onClick'");
      target.sourceRep = (RelativeLayout)finder.castView(view, R.id.source_rep, "field 'sourceRep'");
      view.setOnClickListener(new DebouncingOnClickListener() {
         public void doClick(View v) {
            target.onClick(v);
         }
      });
      view = (View)finder.findRequiredView(source, R.id.source_type, "field 'sourceType'");
      target.sourceType = (LinearLayout)finder.castView(view, R.id.source_type, "field 'sourceType'");
      view = (View)finder.findRequiredView(source, R.id.source_rep_img, "field 'sourceRepImg'");
      target.sourceRepImg = (ImageView)finder.castView(view, R.id.source_rep_img, "field 'sourceRepImg'");
      view = (View)finder.findRequiredView(source, R.id.source_rep_tv, "field 'sourceRepTv'");
      target.sourceRepTv = (TextView)finder.castView(view, R.id.source_rep_tv, "field 'sourceRepTv'");
      view = (View)finder.findRequiredView(source, R.id.fast_container, "field 'fastContainer'");
      target.fastContainer = (LinearLayout)finder.castView(view, R.id.fast_container, "field 'fastContainer'");
      // The cast to DubbingWaveformNew, like the casts to DubbingLivingVideoView and
      // DubbingSubtitleView above, needs the layout to declare that exact custom class under this
      // id.
      view = (View)finder.findRequiredView(source, R.id.dubbingWaveform, "field 'dubbingWaveform'");
      target.dubbingWaveform = (DubbingWaveformNew)finder.castView(view, R.id.dubbingWaveform, "field 'dubbingWaveform'");
      view = (View)finder.findRequiredView(source, R.id.sub_container, "field 'subContainter'");
      target.subContainter = (FrameLayout)finder.castView(view, R.id.sub_container, "field 'subContainter'");
      view = (View)finder.findRequiredView(source, R.id.no_film_first, "field 'noFilmFirst'");
      target.noFilmFirst = (RelativeLayout)finder.castView(view, R.id.no_film_first, "field 'noFilmFirst'");
      view = (View)finder.findRequiredView(source, R.id.all, "field 'all'");
      target.all = (RelativeLayout)finder.castView(view, R.id.all, "field 'all'");
      view = (View)finder.findRequiredView(source, R.id.videoDialog, "field 'videoDialog'");
      target.videoDialog = (RelativeLayout)finder.castView(view, R.id.videoDialog, "field 'videoDialog'");
      view = (View)finder.findRequiredView(source, R.id.rl, "field 'rl'");
      target.rl = (RelativeLayout)finder.castView(view, R.id.rl, "field 'rl'");
      view = (View)finder.findRequiredView(source, R.id.bg_view_zhe_zhao, "field 'bgViewZheZhao'");
      target.bgViewZheZhao = (RelativeLayout)finder.castView(view, R.id.bg_view_zhe_zhao, "field 'bgViewZheZhao'");
      view = (View)finder.findRequiredView(source, R.id.img, "field 'img'");
      // img is the last assignment, so after this line every field that unbind clears has been
      // set.
      target.img = (ImageView)finder.castView(view, R.id.img, "field 'img'");
   }

   /**
    * Nulling each reference stops the activity holding its views once unbound. Calling this before
    * bind, or twice, just writes nulls again.
    */
   public void unbind(T target) {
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
      target.withdrawcotainer = null;
      target.withdrawcount = null;
      target.withdraw = null;
      target.withdrawtip = null;
      target.coopera = null;
      target.complete = null;
      target.review = null;
      target.waitintNum = null;
      target.fastProgress = null;
      target.frameScript = null;
      target.fast_long_first = null;
      target.sourceRep = null;
      target.sourceType = null;
      target.sourceRepImg = null;
      target.sourceRepTv = null;
      target.fastContainer = null;
      target.dubbingWaveform = null;
      target.subContainter = null;
      target.noFilmFirst = null;
      target.all = null;
      target.videoDialog = null;
      target.rl = null;
      target.bgViewZheZhao = null;
      target.img = null;
   }
}
