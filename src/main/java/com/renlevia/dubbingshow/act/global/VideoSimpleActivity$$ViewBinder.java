/*
 * Wires a VideoSimpleActivity to its layout. bind looks up each view by id in source, stores it in
 * the matching target field, and attaches click listeners that call target methods. unbind sets
 * those fields back to null. bind must run before the activity reads the fields, and after unbind
 * they are null again.
 */
package com.renlevia.dubbingshow.act.global;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.view.PerformLevelSmallView;
import com.renlevia.dubbingshow.view.UserHeadView;

import tv.danmaku.ijk.media.SubtitleMediaPlayerView;

public class VideoSimpleActivity$$ViewBinder<T extends com.renlevia.dubbingshow.act.global.VideoSimpleActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is not in source, and the quoted text names the field or
    // method in that error. A layout missing any of these ids stops binding at that point.
    view = finder.findRequiredView(source, R.id.video_player, "field 'videoPlayer'");
    target.videoPlayer = finder.castView(view, R.id.video_player, "field 'videoPlayer'");
    view = finder.findRequiredView(source, R.id.userHeadView, "field 'userHeadView' and method 'toUserInfo'");
    target.userHeadView = finder.castView(view, R.id.userHeadView, "field 'userHeadView'");
    // The debounced listener turns a burst of quick taps into one toUserInfo call instead of
    // several.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.toUserInfo();
      }
    });
    view = finder.findRequiredView(source, R.id.user_name, "field 'userName' and method 'toUserInfo'");
    target.userName = finder.castView(view, R.id.user_name, "field 'userName'");
    // The name and the avatar share one handler, so a tap on either calls the same toUserInfo.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.toUserInfo();
      }
    });
    view = finder.findRequiredView(source, R.id.play_count, "field 'playCount'");
    target.playCount = finder.castView(view, R.id.play_count, "field 'playCount'");
    view = finder.findRequiredView(source, R.id.time_tv, "field 'timeTv'");
    target.timeTv = finder.castView(view, R.id.time_tv, "field 'timeTv'");
    view = finder.findRequiredView(source, R.id.send_gift, "field 'send_gift' and method 'gotoVideoDetail'");
    target.send_gift = finder.castView(view, R.id.send_gift, "field 'send_gift'");
    // The gift view calls gotoVideoDetail while the title calls toVideoDetail; these are two
    // different target methods.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.gotoVideoDetail();
      }
    });
    view = finder.findRequiredView(source, R.id.video_title, "field 'video_title' and method 'toVideoDetail'");
    target.video_title = finder.castView(view, R.id.video_title, "field 'video_title'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.toVideoDetail();
      }
    });
    view = finder.findRequiredView(source, R.id.bg_view, "field 'bgView'");
    // Stored as a plain View, so no cast is needed.
    target.bgView = view;
    view = finder.findRequiredView(source, R.id.performLevelSmallView, "field 'performLevelSmallView'");
    target.performLevelSmallView = finder.castView(view, R.id.performLevelSmallView, "field 'performLevelSmallView'");
    // root_view gets only a click handler and no field, which is why unbind has nothing to clear
    // for it.
    view = finder.findRequiredView(source, R.id.root_view, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.back();
      }
    });
  }

  /**
   * Only nulls the fields. The listeners set in bind stay on the views and still hold a reference
   * to target.
   */
  @Override public void unbind(T target) {
    target.videoPlayer = null;
    target.userHeadView = null;
    target.userName = null;
    target.playCount = null;
    target.timeTv = null;
    target.send_gift = null;
    target.video_title = null;
    target.bgView = null;
    target.performLevelSmallView = null;
  }
}
