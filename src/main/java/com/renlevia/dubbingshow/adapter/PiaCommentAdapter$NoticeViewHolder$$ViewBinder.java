/*
 * Binds the single text view of a notice row to
 * PiaCommentAdapter.NoticeViewHolder.homeCommentNotice, and unbind nulls that field again.
 */
package com.renlevia.dubbingshow.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.renlevia.dubbingshow.R;

public class PiaCommentAdapter$NoticeViewHolder$$ViewBinder<T extends PiaCommentAdapter.NoticeViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The lookup is required, so a notice layout without home_comment_notice fails here.
    view = finder.findRequiredView(source, R.id.home_comment_notice, "field 'homeCommentNotice'");
    target.homeCommentNotice = finder.castView(view, R.id.home_comment_notice, "field 'homeCommentNotice'");
  }

  @Override public void unbind(T target) {
    target.homeCommentNotice = null;
  }
}
