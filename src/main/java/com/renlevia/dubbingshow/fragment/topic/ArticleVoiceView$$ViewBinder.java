/*
 * Wires ArticleVoiceView's inflated layout children into its fields and clears them again. bind
 * looks up each required child by id under source, casts it to the field's type and assigns it;
 * the disk image also gets a click listener that forwards to onViewClicked. unbind nulls the same
 * eight fields so the target stops referencing those views.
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
import com.renlevia.dubbingshow.util.RoundBGRelativeLayout;
import com.renlevia.dubbingshow.view.FakeWaveView;
import com.renlevia.dubbingshow.view.RoundImageView;

public class ArticleVoiceView$$ViewBinder<T extends ArticleVoiceView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an exception when the id is absent under source, and the quoted
    // description is what names the missing binding in that error.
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
    // The description names both the field and the click method because this one lookup serves
    // both bindings.
    view = finder.findRequiredView(source, R.id.disk_img, "field 'diskImg' and method 'onViewClicked'");
    target.diskImg = finder.castView(view, R.id.disk_img, "field 'diskImg'");
    // ButterKnife's debouncing listener drops a repeat click that arrives before the previous one
    // has been handled, so a quick double tap on the disk asks for playback only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.time, "field 'time'");
    target.time = finder.castView(view, R.id.time, "field 'time'");
  }

  /**
   * Only fields are cleared; the listener set in bind stays on the view.
   */
  @Override public void unbind(T target) {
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
