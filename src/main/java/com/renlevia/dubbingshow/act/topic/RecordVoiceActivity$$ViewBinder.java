/*
 * Connects the record-voice screen's layout to its activity. bind looks up ten required views by
 * id and stores each in the matching field of the target. It attaches a click listener to five
 * views (btn_next, dubbing, reDo, review and btnBack), and each of them forwards to the single
 * onViewClicked handler, which tells the views apart by id. unbind clears the ten fields but
 * leaves the click listeners in place.
 */
package com.renlevia.dubbingshow.act.topic;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renlevia.dubbingshow.R;

public class RecordVoiceActivity$$ViewBinder<T extends RecordVoiceActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string is only used in ButterKnife's error message when a required view is
    // missing from the layout, so a bad id fails here rather than later as a null field.
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onViewClicked'");
    target.btnNext = finder.castView(view, R.id.btn_next, "field 'btnNext'");
    // DebouncingOnClickListener drops a further tap that arrives before the current click has
    // finished, so a fast double tap reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.content, "field 'content'");
    target.content = finder.castView(view, R.id.content, "field 'content'");
    view = finder.findRequiredView(source, R.id.top_container, "field 'topContainer'");
    target.topContainer = finder.castView(view, R.id.top_container, "field 'topContainer'");
    view = finder.findRequiredView(source, R.id.time, "field 'time'");
    target.time = finder.castView(view, R.id.time, "field 'time'");
    view = finder.findRequiredView(source, R.id.waveform, "field 'waveform'");
    target.waveform = finder.castView(view, R.id.waveform, "field 'waveform'");
    view = finder.findRequiredView(source, R.id.action_container, "field 'actionContainer'");
    target.actionContainer = finder.castView(view, R.id.action_container, "field 'actionContainer'");
    view = finder.findRequiredView(source, R.id.dubbing, "field 'dubbing' and method 'onViewClicked'");
    target.dubbing = finder.castView(view, R.id.dubbing, "field 'dubbing'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.reDo, "field 'reDo' and method 'onViewClicked'");
    target.reDo = finder.castView(view, R.id.reDo, "field 'reDo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.review, "field 'review' and method 'onViewClicked'");
    target.review = finder.castView(view, R.id.review, "field 'review'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    // btnBack is never stored in a field, so the view is only needed here to attach its listener,
    // and unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.btnBack, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Only the fields are cleared; the listeners set in bind still hold the target until the views
   * themselves are released.
   */
  @Override public void unbind(T target) {
    target.title = null;
    target.btnNext = null;
    target.content = null;
    target.topContainer = null;
    target.time = null;
    target.waveform = null;
    target.actionContainer = null;
    target.dubbing = null;
    target.reDo = null;
    target.review = null;
  }
}
