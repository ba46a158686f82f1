/*
 * Looks up each widget of a CommonVoiceView's layout by id, casts it to the type of the matching
 * field and stores it on the target; unbind later clears those same fields. The finder searches
 * the given source object. Every lookup is required, so a layout that lacks one of these ids makes
 * bind fail instead of leaving that field null.
 */
package com.renlevia.dubbingshow.fragment.topic;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renlevia.dubbingshow.R;

public class CommonVoiceView$$ViewBinder<T extends CommonVoiceView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.change_cover, "field 'changeCover'");
    target.changeCover = finder.castView(view, R.id.change_cover, "field 'changeCover'");
    view = finder.findRequiredView(source, R.id.content, "field 'content'");
    target.content = finder.castView(view, R.id.content, "field 'content'");
    view = finder.findRequiredView(source, R.id.waveform, "field 'waveform'");
    target.waveform = finder.castView(view, R.id.waveform, "field 'waveform'");
    view = finder.findRequiredView(source, R.id.play, "field 'play'");
    target.play = finder.castView(view, R.id.play, "field 'play'");
    view = finder.findRequiredView(source, R.id.disk_container, "field 'diskContainer'");
    target.diskContainer = finder.castView(view, R.id.disk_container, "field 'diskContainer'");
    view = finder.findRequiredView(source, R.id.voice_container, "field 'voiceContainer'");
    target.voiceContainer = finder.castView(view, R.id.voice_container, "field 'voiceContainer'");
    view = finder.findRequiredView(source, R.id.voice_container_img, "field 'voice_containerImg'");
    target.voice_containerImg = finder.castView(view, R.id.voice_container_img, "field 'voice_containerImg'");
    // The disk image is the only view that also gets a click handler. It is a
    // DebouncingOnClickListener, which filters out repeated taps in quick succession before
    // forwarding one call to target.onViewClicked.
    view = finder.findRequiredView(source, R.id.disk_img, "field 'diskImg' and method 'onViewClicked'");
    target.diskImg = finder.castView(view, R.id.disk_img, "field 'diskImg'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0) {
        target.onViewClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.time, "field 'time'");
    target.time = finder.castView(view, R.id.time, "field 'time'");
  }

  /**
   * Only the widget fields are nulled here. The click listener set in bind stays attached to the
   * disk view itself.
   */
  @Override public void unbind(T target) {
    target.changeCover = null;
    target.content = null;
    target.waveform = null;
    target.play = null;
    target.diskContainer = null;
    target.voiceContainer = null;
    target.voice_containerImg = null;
    target.diskImg = null;
    target.time = null;
  }
}
