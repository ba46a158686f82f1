/*
 * Generated Butter Knife binder for TopicVoiceView. bind finds each required id in source, casts
 * the view to the field's type and assigns it, and it also attaches the cover image's click
 * handler. unbind nulls the nine fields. Clicks on disk_img reach TopicVoiceView.onViewClicked
 * through Butter Knife's DebouncingOnClickListener, which ignores rapid repeated clicks.
 */
package com.renlevia.dubbingshow.fragment.topic;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.view.FakeWaveView;
import com.renlevia.dubbingshow.view.RoundImageView;

/**
 * Generated code from Butter Knife. Do not modify!
 */
public class TopicVoiceView$$ViewBinder<T extends TopicVoiceView> implements ButterKnife.ViewBinder<T> {
  /**
   * A missing id or a view of the wrong type fails on the call that names it, with the quoted
   * field description in the message.
   */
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
    // This description names both the field and the method because the one view feeds the field
    // and the click binding.
    view = finder.findRequiredView(source, R.id.disk_img, "field 'diskImg' and method 'onViewClicked'");
    target.diskImg = finder.castView(view, R.id.disk_img, "field 'diskImg'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onViewClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.time, "field 'time'");
    target.time = finder.castView(view, R.id.time, "field 'time'");
  }

  /**
   * Only the field references are cleared; the click listener set in bind stays attached to the
   * disk view.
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
