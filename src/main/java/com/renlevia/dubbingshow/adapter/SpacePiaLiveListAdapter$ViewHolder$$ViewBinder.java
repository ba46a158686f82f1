/*
 * Connects each field of SpacePiaLiveListAdapter.ViewHolder to its view in an inflated row. bind
 * looks up every id under source and assigns the cast view to the matching field. unbind clears
 * the same twelve fields. ButterKnife.bind(this, view) in the ViewHolder constructor leads here,
 * so every field is set before getView uses the holder.
 */
package com.renlevia.dubbingshow.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.renlevia.dubbingshow.R;

public class SpacePiaLiveListAdapter$ViewHolder$$ViewBinder<T extends SpacePiaLiveListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field takes two steps on the reused local view. findRequiredView fails with the quoted
   * field description when the row lacks that id, so a renamed or removed id in
   * view_space_pia_live_list shows up at the first bind and not as a later null. castView then
   * converts the view to the field's declared type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_image, "field 'itemImage'");
    target.itemImage = finder.castView(view, R.id.item_image, "field 'itemImage'");
    view = finder.findRequiredView(source, R.id.item_theme_image_bg, "field 'itemThemeImageBg'");
    target.itemThemeImageBg = finder.castView(view, R.id.item_theme_image_bg, "field 'itemThemeImageBg'");
    view = finder.findRequiredView(source, R.id.userHeadView, "field 'userHeadView'");
    target.userHeadView = finder.castView(view, R.id.userHeadView, "field 'userHeadView'");
    view = finder.findRequiredView(source, R.id.item_user_name, "field 'itemUserName'");
    target.itemUserName = finder.castView(view, R.id.item_user_name, "field 'itemUserName'");
    view = finder.findRequiredView(source, R.id.item_gift_value, "field 'itemGiftValue'");
    target.itemGiftValue = finder.castView(view, R.id.item_gift_value, "field 'itemGiftValue'");
    view = finder.findRequiredView(source, R.id.item_user_number, "field 'itemUserNumber'");
    target.itemUserNumber = finder.castView(view, R.id.item_user_number, "field 'itemUserNumber'");
    view = finder.findRequiredView(source, R.id.item_title, "field 'itemTitle'");
    target.itemTitle = finder.castView(view, R.id.item_title, "field 'itemTitle'");
    view = finder.findRequiredView(source, R.id.item_state_animation, "field 'itemStateAnimation'");
    target.itemStateAnimation = finder.castView(view, R.id.item_state_animation, "field 'itemStateAnimation'");
    view = finder.findRequiredView(source, R.id.item_state_text, "field 'itemStateText'");
    target.itemStateText = finder.castView(view, R.id.item_state_text, "field 'itemStateText'");
    view = finder.findRequiredView(source, R.id.item_state_background, "field 'itemStateBackground'");
    target.itemStateBackground = finder.castView(view, R.id.item_state_background, "field 'itemStateBackground'");
    view = finder.findRequiredView(source, R.id.pay_video_tag, "field 'payVideoTag'");
    target.payVideoTag = finder.castView(view, R.id.pay_video_tag, "field 'payVideoTag'");
    view = finder.findRequiredView(source, R.id.linear, "field 'linear'");
    target.linear = finder.castView(view, R.id.linear, "field 'linear'");
  }

  /**
   * Sets all twelve fields back to null, so the holder keeps no reference to the row's views after
   * unbinding.
   */
  @Override public void unbind(T target) {
    target.itemImage = null;
    target.itemThemeImageBg = null;
    target.userHeadView = null;
    target.itemUserName = null;
    target.itemGiftValue = null;
    target.itemUserNumber = null;
    target.itemTitle = null;
    target.itemStateAnimation = null;
    target.itemStateText = null;
    target.itemStateBackground = null;
    target.payVideoTag = null;
    target.linear = null;
  }
}
