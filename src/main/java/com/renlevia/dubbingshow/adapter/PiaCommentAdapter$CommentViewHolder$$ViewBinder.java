/*
 * Connects the views of a comment row to the fields of PiaCommentAdapter.CommentViewHolder through
 * ButterKnife's ViewBinder contract. bind looks up each of the seven ids in the source and casts
 * each view to its field's declared type. unbind sets the same seven fields back to null, so the
 * holder stops referencing the row's views. The holder's constructor triggers bind through
 * ButterKnife.bind.
 */
package com.renlevia.dubbingshow.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.renlevia.dubbingshow.R;

public class PiaCommentAdapter$CommentViewHolder$$ViewBinder<T extends PiaCommentAdapter.CommentViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView treats the id as mandatory and reports the quoted field name when the view
    // is absent, so the layout inflated for this holder must contain all seven ids.
    view = finder.findRequiredView(source, R.id.commentLayout, "field 'commentLayout'");
    target.commentLayout = finder.castView(view, R.id.commentLayout, "field 'commentLayout'");
    view = finder.findRequiredView(source, R.id.cpNickNameView, "field 'cpNickNameView'");
    target.cpNickNameView = finder.castView(view, R.id.cpNickNameView, "field 'cpNickNameView'");
    view = finder.findRequiredView(source, R.id.home_comment_user_name_tag_image, "field 'homeCommentUserNameTagImage'");
    target.homeCommentUserNameTagImage = finder.castView(view, R.id.home_comment_user_name_tag_image, "field 'homeCommentUserNameTagImage'");
    view = finder.findRequiredView(source, R.id.home_comment_comments, "field 'homeCommentComments'");
    target.homeCommentComments = finder.castView(view, R.id.home_comment_comments, "field 'homeCommentComments'");
    view = finder.findRequiredView(source, R.id.user_head, "field 'userHead'");
    target.userHead = finder.castView(view, R.id.user_head, "field 'userHead'");
    view = finder.findRequiredView(source, R.id.user_level, "field 'userLevel'");
    target.userLevel = finder.castView(view, R.id.user_level, "field 'userLevel'");
    view = finder.findRequiredView(source, R.id.anchor_tag, "field 'anchorTag'");
    target.anchorTag = finder.castView(view, R.id.anchor_tag, "field 'anchorTag'");
  }

  /**
   * Clears exactly the fields that bind assigned; a holder must be bound again before its views
   * are used after this.
   */
  @Override public void unbind(T target) {
    target.commentLayout = null;
    target.cpNickNameView = null;
    target.homeCommentUserNameTagImage = null;
    target.homeCommentComments = null;
    target.userHead = null;
    target.userLevel = null;
    target.anchorTag = null;
  }
}
