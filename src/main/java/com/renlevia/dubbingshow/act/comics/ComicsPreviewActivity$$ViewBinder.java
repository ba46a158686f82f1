/*
 * Connects the preview screen's layout views to fields of a ComicsPreviewActivity and sends their
 * clicks back to it. bind looks every view up through the finder against the given source, so that
 * layout must already be set. It stores each view on the target and, for seven of them, adds a
 * debounced listener that calls the target's onClick. unbind clears the same thirteen fields.
 */
package com.renlevia.dubbingshow.act.comics;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.view.ThirdSeekbar;

import tv.danmaku.ijk.media.IjkVideoView;

public class ComicsPreviewActivity$$ViewBinder<T extends ComicsPreviewActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each required view is found by id, cast to the field's type and stored on target. The
   * description string names the field, and the method where there is one, for ButterKnife's error
   * when the view is missing or has the wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.close, "field 'close' and method 'onClick'");
    target.close = finder.castView(view, R.id.close, "field 'close'");
    // Each view whose description mentions method 'onClick' gets this kind of listener. It
    // forwards the clicked view to target.onClick, which chooses what to do from the view id, and
    // the debouncing drops rapid repeat taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    // savebtn, titlebar, preview, time, seekbar and processtext are bound without a listener here.
    // The activity later attaches its own click listener to savebtn and a change listener to
    // seekbar.
    view = finder.findRequiredView(source, R.id.savebtn, "field 'savebtn'");
    target.savebtn = finder.castView(view, R.id.savebtn, "field 'savebtn'");
    view = finder.findRequiredView(source, R.id.titlebar, "field 'titlebar'");
    target.titlebar = finder.castView(view, R.id.titlebar, "field 'titlebar'");
    view = finder.findRequiredView(source, R.id.preview, "field 'preview'");
    target.preview = finder.castView(view, R.id.preview, "field 'preview'");
    view = finder.findRequiredView(source, R.id.radio_group, "field 'radioGroup' and method 'onClick'");
    target.radioGroup = finder.castView(view, R.id.radio_group, "field 'radioGroup'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.upload, "field 'upload' and method 'onClick'");
    target.upload = finder.castView(view, R.id.upload, "field 'upload'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.video_container, "field 'videoContainer' and method 'onClick'");
    target.videoContainer = finder.castView(view, R.id.video_container, "field 'videoContainer'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.videoView, "field 'videoView' and method 'onClick'");
    target.videoView = finder.castView(view, R.id.videoView, "field 'videoView'");
    // The activity calls setOnClickListener on videoView after bind, which replaces this listener.
    // Taps on the video therefore stop reaching target.onClick from that point on.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.time, "field 'time'");
    target.time = finder.castView(view, R.id.time, "field 'time'");
    view = finder.findRequiredView(source, R.id.video_seekbar, "field 'seekbar'");
    target.seekbar = finder.castView(view, R.id.video_seekbar, "field 'seekbar'");
    view = finder.findRequiredView(source, R.id.cancel, "field 'cancel' and method 'onClick'");
    target.cancel = finder.castView(view, R.id.cancel, "field 'cancel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.processtext, "field 'processtext'");
    target.processtext = finder.castView(view, R.id.processtext, "field 'processtext'");
    view = finder.findRequiredView(source, R.id.uploadContainer, "field 'uploadContainer' and method 'onClick'");
    target.uploadContainer = finder.castView(view, R.id.uploadContainer, "field 'uploadContainer'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Nulls every field that bind set so the activity stops holding the views. The click listeners
   * stay attached to the views themselves.
   */
  @Override public void unbind(T target) {
    target.close = null;
    target.savebtn = null;
    target.titlebar = null;
    target.preview = null;
    target.radioGroup = null;
    target.upload = null;
    target.videoContainer = null;
    target.videoView = null;
    target.time = null;
    target.seekbar = null;
    target.cancel = null;
    target.processtext = null;
    target.uploadContainer = null;
  }
}
