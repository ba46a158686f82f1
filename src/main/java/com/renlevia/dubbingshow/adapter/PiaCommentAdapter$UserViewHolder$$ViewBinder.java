/*
 * Connects the three views of a user event row (entry and similar notices) to
 * PiaCommentAdapter.UserViewHolder. bind looks up and casts each required id, and unbind nulls the
 * same fields.
 */
package com.renlevia.dubbingshow.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.renlevia.dubbingshow.R;

public class PiaCommentAdapter$UserViewHolder$$ViewBinder<T extends PiaCommentAdapter.UserViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The user layout has no commentLayout, which is why this holder has no such field.
    view = finder.findRequiredView(source, R.id.cpNickNameView, "field 'cpNickNameView'");
    target.cpNickNameView = finder.castView(view, R.id.cpNickNameView, "field 'cpNickNameView'");
    view = finder.findRequiredView(source, R.id.home_comment_comments, "field 'homeCommentComments'");
    target.homeCommentComments = finder.castView(view, R.id.home_comment_comments, "field 'homeCommentComments'");
    view = finder.findRequiredView(source, R.id.user_level, "field 'userLevel'");
    target.userLevel = finder.castView(view, R.id.user_level, "field 'userLevel'");
  }

  @Override public void unbind(T target) {
    target.cpNickNameView = null;
    target.homeCommentComments = null;
    target.userLevel = null;
  }
}
