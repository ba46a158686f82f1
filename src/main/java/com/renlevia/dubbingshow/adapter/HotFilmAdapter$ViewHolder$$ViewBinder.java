/*
 * Connects a HotFilmAdapter.ViewHolder to the views of one list item: bind looks up thirteen child
 * views by resource id under the given source and stores each in a holder field, and unbind clears
 * the same thirteen fields. Call bind before the holder's fields are read, and unbind once the
 * item's views are no longer needed, so the holder stops referring to them.
 */
package com.renlevia.dubbingshow.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.view.MusicWaveView;
import com.renlevia.dubbingshow.view.UserHeadView;

/**
 * The bound on T lets the binder write the holder's fields directly, so those fields cannot be
 * private.
 */
public class HotFilmAdapter$ViewHolder$$ViewBinder<T extends HotFilmAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {

  /**
   * Each field takes two steps: the finder locates the view by id inside source, then casts it to
   * the field's declared type, and the quoted text names that field in the error either step
   * raises.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails at once if the layout lacks this id, so every id listed here must
    // exist in the item layout.
    view = finder.findRequiredView(source, R.id.film_common_live_container, "field 'filmContainer'");
    target.filmContainer = finder.castView(view, R.id.film_common_live_container, "field 'filmContainer'");
    view = finder.findRequiredView(source, R.id.image_bg, "field 'imageBg'");
    target.imageBg = finder.castView(view, R.id.image_bg, "field 'imageBg'");
    view = finder.findRequiredView(source, R.id.image_shadow_bg, "field 'imageShadowBg'");
    target.imageShadowBg = finder.castView(view, R.id.image_shadow_bg, "field 'imageShadowBg'");
    view = finder.findRequiredView(source, R.id.item_state_animation, "field 'itemStateAnimation'");
    target.itemStateAnimation = finder.castView(view, R.id.item_state_animation, "field 'itemStateAnimation'");
    view = finder.findRequiredView(source, R.id.item_exposure_tag, "field 'itemExposureTag'");
    target.itemExposureTag = finder.castView(view, R.id.item_exposure_tag, "field 'itemExposureTag'");
    // The id item_near_tag fills the field itemNarTag, so renaming the layout id or the field
    // means changing both names in this pair of lines.
    view = finder.findRequiredView(source, R.id.item_near_tag, "field 'itemNarTag'");
    target.itemNarTag = finder.castView(view, R.id.item_near_tag, "field 'itemNarTag'");
    view = finder.findRequiredView(source, R.id.item_state_text, "field 'itemStateText'");
    target.itemStateText = finder.castView(view, R.id.item_state_text, "field 'itemStateText'");
    view = finder.findRequiredView(source, R.id.item_state_background, "field 'itemStateBackground'");
    target.itemStateBackground = finder.castView(view, R.id.item_state_background, "field 'itemStateBackground'");
    view = finder.findRequiredView(source, R.id.userHeadView, "field 'userHeadView'");
    target.userHeadView = finder.castView(view, R.id.userHeadView, "field 'userHeadView'");
    view = finder.findRequiredView(source, R.id.user_name, "field 'userName'");
    target.userName = finder.castView(view, R.id.user_name, "field 'userName'");
    view = finder.findRequiredView(source, R.id.live_gift_value, "field 'liveGiftValue'");
    target.liveGiftValue = finder.castView(view, R.id.live_gift_value, "field 'liveGiftValue'");
    view = finder.findRequiredView(source, R.id.film_title, "field 'filmTitle'");
    target.filmTitle = finder.castView(view, R.id.film_title, "field 'filmTitle'");
    view = finder.findRequiredView(source, R.id.pay_video_tag, "field 'payVideoTag'");
    target.payVideoTag = finder.castView(view, R.id.pay_video_tag, "field 'payVideoTag'");
  }

  /**
   * Setting the fields to null releases the holder's references to the views found in bind.
   */
  @Override public void unbind(T target) {
    target.filmContainer = null;
    target.imageBg = null;
    target.imageShadowBg = null;
    target.itemStateAnimation = null;
    target.itemExposureTag = null;
    target.itemNarTag = null;
    target.itemStateText = null;
    target.itemStateBackground = null;
    target.userHeadView = null;
    target.userName = null;
    target.liveGiftValue = null;
    target.filmTitle = null;
    target.payVideoTag = null;
  }
}
