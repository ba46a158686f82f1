/*
 * Connects DubbingLivingVideoView to its inflated layout: bind finds each of six child views by
 * resource id in source and casts it into the matching field, and unbind clears those fields.
 */
package com.renlevia.dubbingshow.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.camera.CameraContainer;

import tv.danmaku.ijk.media.IjkVideoView;

public class DubbingLivingVideoView$$ViewBinder<T extends DubbingLivingVideoView> implements ButterKnife.ViewBinder<T> {

  /**
   * Each findRequiredView call carries a description naming the field, which ButterKnife uses in
   * its error when the id is absent; castView then converts the view to the field's declared type,
   * so every id must exist in the layout.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.cameraContainer, "field 'mCameraContainer'");
    target.mCameraContainer = finder.castView(view, R.id.cameraContainer, "field 'mCameraContainer'");
    view = finder.findRequiredView(source, R.id.thumb, "field 'thumb'");
    target.thumb = finder.castView(view, R.id.thumb, "field 'thumb'");
    view = finder.findRequiredView(source, R.id.play, "field 'play'");
    target.play = finder.castView(view, R.id.play, "field 'play'");
    view = finder.findRequiredView(source, R.id.fl_video, "field 'flVideo'");
    target.flVideo = finder.castView(view, R.id.fl_video, "field 'flVideo'");
    view = finder.findRequiredView(source, R.id.videoView, "field 'videoView'");
    target.videoView = finder.castView(view, R.id.videoView, "field 'videoView'");
    view = finder.findRequiredView(source, R.id.placeholder, "field 'placeholder'");
    target.placeholder = finder.castView(view, R.id.placeholder, "field 'placeholder'");
  }

  /**
   * Nulls the same six fields that bind set, dropping the target's references to the views.
   */
  @Override public void unbind(T target) {
    target.mCameraContainer = null;
    target.thumb = null;
    target.play = null;
    target.flVideo = null;
    target.videoView = null;
    target.placeholder = null;
  }
}
