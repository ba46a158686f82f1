/*
 * Connects the four views of a gift row to the fields of PiaCommentAdapter.GiftViewHolder. bind
 * finds each required id in the source and casts it to the field type. unbind nulls the same four
 * fields.
 */
package com.renlevia.dubbingshow.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.renlevia.dubbingshow.R;

public class PiaCommentAdapter$GiftViewHolder$$ViewBinder<T extends PiaCommentAdapter.GiftViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // R.id.home_comment_gift is also the tag key the adapter uses on this same view to remember
    // which Comment the row currently shows.
    view = finder.findRequiredView(source, R.id.home_comment_gift, "field 'homeCommentGift'");
    target.homeCommentGift = finder.castView(view, R.id.home_comment_gift, "field 'homeCommentGift'");
    view = finder.findRequiredView(source, R.id.home_comment_gift_tag_image, "field 'homeCommentGiftTagImage'");
    target.homeCommentGiftTagImage = finder.castView(view, R.id.home_comment_gift_tag_image, "field 'homeCommentGiftTagImage'");
    view = finder.findRequiredView(source, R.id.item_comment_gift_layout, "field 'commentGiftLayout'");
    target.commentGiftLayout = finder.castView(view, R.id.item_comment_gift_layout, "field 'commentGiftLayout'");
    view = finder.findRequiredView(source, R.id.gift_img, "field 'giftImg'");
    target.giftImg = finder.castView(view, R.id.gift_img, "field 'giftImg'");
  }

  /**
   * Releases the same four references that bind set, in the same order.
   */
  @Override public void unbind(T target) {
    target.homeCommentGift = null;
    target.homeCommentGiftTagImage = null;
    target.commentGiftLayout = null;
    target.giftImg = null;
  }
}
