/*
 * Fills TopicFilmView's six view fields from the inflated layout by resource id and clears them on
 * unbind.
 */
package com.renlevia.dubbingshow.fragment.topic;

import android.view.View;

import butterknife.ButterKnife;

import com.renlevia.dubbingshow.R;

public class TopicFilmView$$ViewBinder<T extends com.renlevia.dubbingshow.fragment.topic.TopicFilmView> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img, "field 'img'");
    target.img = finder.castView(view, R.id.img, "field 'img'");
    view = finder.findRequiredView(source, R.id.playNum, "field 'playNum'");
    target.playNum = finder.castView(view, R.id.playNum, "field 'playNum'");
    view = finder.findRequiredView(source, R.id.giftNum, "field 'giftNum'");
    target.giftNum = finder.castView(view, R.id.giftNum, "field 'giftNum'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.img_bg, "field 'imgBg'");
    target.imgBg = finder.castView(view, R.id.img_bg, "field 'imgBg'");
    view = finder.findRequiredView(source, R.id.video, "field 'video'");
    target.video = finder.castView(view, R.id.video, "field 'video'");
  }

  @Override
  public void unbind(T target) {
    target.img = null;
    target.playNum = null;
    target.giftNum = null;
    target.title = null;
    target.imgBg = null;
    target.video = null;
  }
}
