/*
 * Butter Knife binder for ArticleHead: bind looks up each annotated field's view by id in source
 * and assigns it to the target, and unbind clears the same nine fields to null.
 */
package com.renlevia.dubbingshow.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renlevia.dubbingshow.R;

public class ArticleHead$$ViewBinder<T extends ArticleHead> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws if an id is missing from the layout, and the field name in the message
   * makes such a failure traceable.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.userHeadView, "field 'userHeadView'");
    target.userHeadView = finder.castView(view, R.id.userHeadView, "field 'userHeadView'");
    view = finder.findRequiredView(source, R.id.date, "field 'date'");
    target.date = finder.castView(view, R.id.date, "field 'date'");
    view = finder.findRequiredView(source, R.id.head_container, "field 'headContainer'");
    target.headContainer = finder.castView(view, R.id.head_container, "field 'headContainer'");
    view = finder.findRequiredView(source, R.id.cpNickNameView, "field 'cpNickNameView'");
    target.cpNickNameView = finder.castView(view, R.id.cpNickNameView, "field 'cpNickNameView'");
    view = finder.findRequiredView(source, R.id.line, "field 'line'");
    // line is declared as a plain View, so no cast is needed.
    target.line = view;
    view = finder.findRequiredView(source, R.id.zhiding, "field 'zhiding'");
    target.zhiding = finder.castView(view, R.id.zhiding, "field 'zhiding'");
    view = finder.findRequiredView(source, R.id.jinghua, "field 'jinghua'");
    target.jinghua = finder.castView(view, R.id.jinghua, "field 'jinghua'");
    view = finder.findRequiredView(source, R.id.contentView, "field 'contentView'");
    target.contentView = finder.castView(view, R.id.contentView, "field 'contentView'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
  }

  /**
   * Nulling every field drops the references to views from the old layout; target must be bound
   * again before use.
   */
  @Override public void unbind(T target) {
    target.userHeadView = null;
    target.date = null;
    target.headContainer = null;
    target.cpNickNameView = null;
    target.line = null;
    target.zhiding = null;
    target.jinghua = null;
    target.contentView = null;
    target.title = null;
  }
}
