/*
 * Fills a PiaLiveListAdapter.ViewHolder from a row view, for use by ButterKnife.bind. bind looks
 * up each of the eleven views by id in the source, checks its type, and assigns it to the matching
 * holder field. unbind sets those same eleven fields back to null. The ids and field types here
 * must stay in step with the ViewHolder's @Bind annotations and the row layout.
 */
package com.renlevia.dubbingshow.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.view.MusicWaveView;

/**
 * Assigns the holder's fields directly, so those fields must stay non-private and this class must
 * stay in the adapter's package. T admits ViewHolder or any subclass.
 */
public class PiaLiveListAdapter$ViewHolder$$ViewBinder<T extends PiaLiveListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused as a scratch slot for each lookup before the cast.
    View view;
    // findRequiredView throws if the layout has no view with this id; the quoted field name is
    // used in that error message.
    view = (View) finder.findRequiredView(source, R.id.item_theme_image, "field 'itemThemeImage'");
    // castView fails with an error naming the field when the view found is not of the field's
    // type.
    target.itemThemeImage = (ImageView) finder.castView(view, R.id.item_theme_image, "field 'itemThemeImage'");
    view = (View) finder.findRequiredView(source, R.id.item_theme_image_bg, "field 'itemThemeImageBg'");
    target.itemThemeImageBg = (ImageView) finder.castView(view, R.id.item_theme_image_bg, "field 'itemThemeImageBg'");
    view = (View) finder.findRequiredView(source, R.id.item_state_animation, "field 'itemStateAnimation'");
    // The view with this id must be a MusicWaveView in the layout, or the cast fails.
    target.itemStateAnimation = (MusicWaveView) finder.castView(view, R.id.item_state_animation, "field 'itemStateAnimation'");
    view = (View) finder.findRequiredView(source, R.id.item_state_text, "field 'itemStateText'");
    target.itemStateText = (TextView) finder.castView(view, R.id.item_state_text, "field 'itemStateText'");
    view = (View) finder.findRequiredView(source, R.id.item_state_background, "field 'itemStateBackground'");
    target.itemStateBackground = (LinearLayout) finder.castView(view, R.id.item_state_background, "field 'itemStateBackground'");
    view = (View) finder.findRequiredView(source, R.id.item_user_head, "field 'itemUserHead'");
    target.itemUserHead = (ImageView) finder.castView(view, R.id.item_user_head, "field 'itemUserHead'");
    view = (View) finder.findRequiredView(source, R.id.darenunion, "field 'darenunion'");
    target.darenunion = (ImageView) finder.castView(view, R.id.darenunion, "field 'darenunion'");
    view = (View) finder.findRequiredView(source, R.id.item_user_name, "field 'itemUserName'");
    target.itemUserName = (TextView) finder.castView(view, R.id.item_user_name, "field 'itemUserName'");
    view = (View) finder.findRequiredView(source, R.id.item_gift_value, "field 'itemGiftValue'");
    target.itemGiftValue = (TextView) finder.castView(view, R.id.item_gift_value, "field 'itemGiftValue'");
    view = (View) finder.findRequiredView(source, R.id.item_user_number, "field 'itemUserNumber'");
    target.itemUserNumber = (TextView) finder.castView(view, R.id.item_user_number, "field 'itemUserNumber'");
    view = (View) finder.findRequiredView(source, R.id.item_title, "field 'itemTitle'");
    target.itemTitle = (TextView) finder.castView(view, R.id.item_title, "field 'itemTitle'");
  }

  @Override
  public void unbind(T target) {
    // Dropping every reference means the holder no longer keeps the row's views alive; it must be
    // bound again before its fields are used.
    target.itemThemeImage = null;
    target.itemThemeImageBg = null;
    target.itemStateAnimation = null;
    target.itemStateText = null;
    target.itemStateBackground = null;
    target.itemUserHead = null;
    target.darenunion = null;
    target.itemUserName = null;
    target.itemGiftValue = null;
    target.itemUserNumber = null;
    target.itemTitle = null;
  }
}
