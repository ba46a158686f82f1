/*
 * Binds the eight row views of TrainCourseAdapter.ViewHolder to its fields by resource id, and
 * releases them again. bind fills the image, title and subtitle views and the container layout for
 * both cards of a row. unbind sets the same eight fields back to null.
 */
package com.renlevia.dubbingshow.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.renlevia.dubbingshow.R;

public class TrainCourseAdapter$ViewHolder$$ViewBinder<T extends TrainCourseAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the id is absent from the source view, and the quoted field name
    // goes into the error message; castView then converts the result to the field's declared type.
    view = finder.findRequiredView(source, R.id.imgurl, "field 'imgurl'");
    target.imgurl = finder.castView(view, R.id.imgurl, "field 'imgurl'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.content, "field 'content'");
    target.content = finder.castView(view, R.id.content, "field 'content'");
    view = finder.findRequiredView(source, R.id.imgurl1, "field 'imgurl1'");
    target.imgurl1 = finder.castView(view, R.id.imgurl1, "field 'imgurl1'");
    view = finder.findRequiredView(source, R.id.title1, "field 'title1'");
    target.title1 = finder.castView(view, R.id.title1, "field 'title1'");
    view = finder.findRequiredView(source, R.id.content1, "field 'content1'");
    target.content1 = finder.castView(view, R.id.content1, "field 'content1'");
    view = finder.findRequiredView(source, R.id.linear, "field 'linear'");
    target.linear = finder.castView(view, R.id.linear, "field 'linear'");
    view = finder.findRequiredView(source, R.id.linear1, "field 'linear1'");
    target.linear1 = finder.castView(view, R.id.linear1, "field 'linear1'");
  }

  /**
   * Nulling every bound field drops the holder's references to the row views, so they can be
   * released independently of the holder.
   */
  @Override public void unbind(T target) {
    target.imgurl = null;
    target.title = null;
    target.content = null;
    target.imgurl1 = null;
    target.title1 = null;
    target.content1 = null;
    target.linear = null;
    target.linear1 = null;
  }
}
