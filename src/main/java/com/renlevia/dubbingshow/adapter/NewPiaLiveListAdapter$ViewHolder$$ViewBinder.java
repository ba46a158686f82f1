/*
 * Fills the eleven view fields of a NewPiaLiveListAdapter.ViewHolder from a row layout and clears
 * them again. bind looks up each id in source through the ButterKnife finder, casts the found view
 * to the field's declared type and stores it on target. unbind sets the same fields back to null.
 * bind must run before any holder field is read, and every id must exist in the layout passed as
 * source, because each lookup is the required kind.
 */
package com.renlevia.dubbingshow.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.view.MusicWaveView;
import com.renlevia.dubbingshow.view.UserHeadView;

/**
 * Typed on T, so the same binder works for ViewHolder or any subclass of it.
 */
public class NewPiaLiveListAdapter$ViewHolder$$ViewBinder<T extends com.renlevia.dubbingshow.adapter.NewPiaLiveListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair first finds a view by id and then casts it. The quoted text names the field and only
   * appears in the exception ButterKnife raises when the view is missing or has the wrong type. So
   * a layout that lacks any of these ids fails here rather than leaving a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_theme_image, "field 'itemThemeImage'");
    target.itemThemeImage = finder.castView(view, R.id.item_theme_image, "field 'itemThemeImage'");
    view = finder.findRequiredView(source, R.id.item_theme_image_bg, "field 'itemThemeImageBg'");
    target.itemThemeImageBg = finder.castView(view, R.id.item_theme_image_bg, "field 'itemThemeImageBg'");
    view = finder.findRequiredView(source, R.id.item_state_animation, "field 'itemStateAnimation'");
    target.itemStateAnimation = finder.castView(view, R.id.item_state_animation, "field 'itemStateAnimation'");
    view = finder.findRequiredView(source, R.id.item_state_text, "field 'itemStateText'");
    target.itemStateText = finder.castView(view, R.id.item_state_text, "field 'itemStateText'");
    view = finder.findRequiredView(source, R.id.item_state_background, "field 'itemStateBackground'");
    target.itemStateBackground = finder.castView(view, R.id.item_state_background, "field 'itemStateBackground'");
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
    view = finder.findRequiredView(source, R.id.pay_video_tag, "field 'payVideoTag'");
    target.payVideoTag = finder.castView(view, R.id.pay_video_tag, "field 'payVideoTag'");
  }

  /**
   * Clears exactly the fields that bind set, dropping the holder's references to the row's views;
   * after this, reading any of them gives null.
   */
  @Override public void unbind(T target) {
    target.itemThemeImage = null;
    target.itemThemeImageBg = null;
    target.itemStateAnimation = null;
    target.itemStateText = null;
    target.itemStateBackground = null;
    target.userHeadView = null;
    target.itemUserName = null;
    target.itemGiftValue = null;
    target.itemUserNumber = null;
    target.itemTitle = null;
    target.payVideoTag = null;
  }
}
