/*
 * Connects the four views of a like or share row to the fields of
 * PiaCommentAdapter.OtherViewHolder. bind finds and casts each required id, and unbind nulls the
 * same four fields. The ids overlap with the comment holder's ids, so both layouts share these
 * names.
 */
package com.renlevia.dubbingshow.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.renlevia.dubbingshow.R;

public class PiaCommentAdapter$OtherViewHolder$$ViewBinder<T extends PiaCommentAdapter.OtherViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every lookup is required; a missing id in the inflated layout is reported with the quoted
    // field name.
    view = finder.findRequiredView(source, R.id.commentLayout, "field 'commentLayout'");
    target.commentLayout = finder.castView(view, R.id.commentLayout, "field 'commentLayout'");
    view = finder.findRequiredView(source, R.id.cpNickNameView, "field 'cpNickNameView'");
    target.cpNickNameView = finder.castView(view, R.id.cpNickNameView, "field 'cpNickNameView'");
    view = finder.findRequiredView(source, R.id.home_comment_comments, "field 'homeCommentComments'");
    target.homeCommentComments = finder.castView(view, R.id.home_comment_comments, "field 'homeCommentComments'");
    view = finder.findRequiredView(source, R.id.user_level, "field 'userLevel'");
    target.userLevel = finder.castView(view, R.id.user_level, "field 'userLevel'");
  }

  /**
   * Clears only the fields this binder assigns.
   */
  @Override public void unbind(T target) {
    target.commentLayout = null;
    target.cpNickNameView = null;
    target.homeCommentComments = null;
    target.userLevel = null;
  }
}
