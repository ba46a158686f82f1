/*
 * Copies the five views of PostingFilmFragment's layout into its fields by resource id when
 * ButterKnife.bind runs, and clears them again on unbind.
 */
package com.renlevia.dubbingshow.fragment.topic;

import android.view.View;

import butterknife.ButterKnife;

import com.renlevia.dubbingshow.R;

public class PostingFilmFragment$$ViewBinder<T extends com.renlevia.dubbingshow.fragment.topic.PostingFilmFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img, "field 'img'");
    target.img = finder.castView(view, R.id.img, "field 'img'");
    view = finder.findRequiredView(source, R.id.add_img, "field 'addImg'");
    target.addImg = finder.castView(view, R.id.add_img, "field 'addImg'");
    view = finder.findRequiredView(source, R.id.add_text, "field 'addText'");
    target.addText = finder.castView(view, R.id.add_text, "field 'addText'");
    view = finder.findRequiredView(source, R.id.pic, "field 'pic'");
    target.pic = finder.castView(view, R.id.pic, "field 'pic'");
    view = finder.findRequiredView(source, R.id.topic_film, "field 'topicFilm'");
    target.topicFilm = finder.castView(view, R.id.topic_film, "field 'topicFilm'");
  }

  @Override
  public void unbind(T target) {
    target.img = null;
    target.addImg = null;
    target.addText = null;
    target.pic = null;
    target.topicFilm = null;
  }
}
