/*
 * Connects a MediaMetadataCutActivity to its layout through ButterKnife. bind looks up each view
 * by id, casts it into the matching target field, and sends clicks on back and complete to the
 * target's doClick. unbind clears the three view fields.
 */
package com.renlevia.dubbingshow.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renlevia.dubbingshow.R;

public class MediaMetadataCutActivity$$ViewBinder<T extends com.renlevia.dubbingshow.ui.MediaMetadataCutActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing from the source, and the quoted text names the
    // field in that error.
    view = finder.findRequiredView(source, R.id.imageCut, "field 'imageCut'");
    target.imageCut = finder.castView(view, R.id.imageCut, "field 'imageCut'");
    view = finder.findRequiredView(source, R.id.seekbar, "field 'seekbar'");
    target.seekbar = finder.castView(view, R.id.seekbar, "field 'seekbar'");
    view = finder.findRequiredView(source, R.id.cover_progress_bar, "field 'coverProgressBar'");
    target.coverProgressBar = finder.castView(view, R.id.cover_progress_bar, "field 'coverProgressBar'");
    view = finder.findRequiredView(source, R.id.back, "method 'doClick'");
    // DebouncingOnClickListener ignores clicks that come right after an accepted one, so a quick
    // double tap calls doClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.complete, "method 'doClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    // Only the view fields are cleared; the click listeners stay on the back and complete views.
    target.imageCut = null;
    target.seekbar = null;
    target.coverProgressBar = null;
  }
}
