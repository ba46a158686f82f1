/*
 * Connects a LiveGiftToastView to its inflated layout. bind looks up the prompt text view and the
 * clickable container by id and stores them in the target's fields, and unbind clears them.
 */
package com.renlevia.dubbingshow.act.piaxi.view.gift;

import android.view.View;

import butterknife.ButterKnife;

import com.renlevia.dubbingshow.R;

public class LiveGiftToastView$$ViewBinder<T extends com.renlevia.dubbingshow.act.piaxi.view.gift.LiveGiftToastView> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing, and the quoted text names the field in that
    // error.
    view = finder.findRequiredView(source, R.id.gift_live_prompt_tv, "field 'giftLivePromptTv'");
    target.giftLivePromptTv = finder.castView(view, R.id.gift_live_prompt_tv, "field 'giftLivePromptTv'");
    view = finder.findRequiredView(source, R.id.all_live_prompt_view, "field 'allLivePromptView'");
    target.allLivePromptView = finder.castView(view, R.id.all_live_prompt_view, "field 'allLivePromptView'");
  }

  @Override
  public void unbind(T target) {
    // Nulling both fields drops the target's references to the layout's views.
    target.giftLivePromptTv = null;
    target.allLivePromptView = null;
  }
}
