/*
 * Wires the seven view fields of GiftContributeLayout to views in the layout it has inflated, and
 * clears them again. bind looks up each id through the Finder and casts the view to the field's
 * declared type. unbind sets the same seven fields back to null so the target no longer holds
 * those views.
 */
package com.renlevia.dubbingshow.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renlevia.dubbingshow.R;

public class GiftContributeLayout$$ViewBinder<T extends GiftContributeLayout> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    // findRequiredView throws when an id is absent from the source, and castView throws when the
    // type does not match, so a layout missing any of these ids fails here at bind time. The
    // quoted text only names the field in that error.
    View view;
    view = finder.findRequiredView(source, R.id.gift_count, "field 'giftCount'");
    target.giftCount = finder.castView(view, R.id.gift_count, "field 'giftCount'");
    view = finder.findRequiredView(source, R.id.more_gift, "field 'moreGift'");
    target.moreGift = finder.castView(view, R.id.more_gift, "field 'moreGift'");
    view = finder.findRequiredView(source, R.id.why, "field 'why'");
    target.why = finder.castView(view, R.id.why, "field 'why'");
    view = finder.findRequiredView(source, R.id.gift_headcontainer, "field 'giftHeadcontainer'");
    target.giftHeadcontainer = finder.castView(view, R.id.gift_headcontainer, "field 'giftHeadcontainer'");
    view = finder.findRequiredView(source, R.id.user_gift_count, "field 'userGiftCount'");
    target.userGiftCount = finder.castView(view, R.id.user_gift_count, "field 'userGiftCount'");
    view = finder.findRequiredView(source, R.id.video_gift_layout, "field 'videoGiftLayout'");
    target.videoGiftLayout = finder.castView(view, R.id.video_gift_layout, "field 'videoGiftLayout'");
    view = finder.findRequiredView(source, R.id.nogifts, "field 'nogifts'");
    target.nogifts = finder.castView(view, R.id.nogifts, "field 'nogifts'");
  }

  @Override
  public void unbind(T target) {
    target.giftCount = null;
    target.moreGift = null;
    target.why = null;
    target.giftHeadcontainer = null;
    target.userGiftCount = null;
    target.videoGiftLayout = null;
    target.nogifts = null;
  }
}
