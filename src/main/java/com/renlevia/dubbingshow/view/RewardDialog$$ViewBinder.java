/*
 * Wires RewardDialog's views: eight ids are looked up, cast and stored in the target's fields.
 * Four views (random_reward, other_reward, price_refresh_tv and pay_tv) send clicks to the
 * target's single onClick(View), which has to tell them apart by the view it receives.
 * price_refresh_tv and pay_tv get a listener only, with no field. unbind nulls the eight fields
 * but leaves the listeners on the views.
 */
package com.renlevia.dubbingshow.view;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renlevia.dubbingshow.R;

public class RewardDialog$$ViewBinder<T extends com.renlevia.dubbingshow.view.RewardDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description names both the field and the onClick binding, so the error for a missing id
    // reports both uses.
    view = finder.findRequiredView(source, R.id.random_reward, "field 'random_reward' and method 'onClick'");
    target.random_reward = finder.castView(view, R.id.random_reward, "field 'random_reward'");
    // DebouncingOnClickListener ignores clicks that arrive before the previous click's re-enable
    // has run on the main thread, so a fast double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.other_reward, "field 'other_reward' and method 'onClick'");
    target.other_reward = finder.castView(view, R.id.other_reward, "field 'other_reward'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.random_content, "field 'random_content'");
    target.random_content = finder.castView(view, R.id.random_content, "field 'random_content'");
    view = finder.findRequiredView(source, R.id.other_content, "field 'other_content'");
    target.other_content = finder.castView(view, R.id.other_content, "field 'other_content'");
    view = finder.findRequiredView(source, R.id.price_tv, "field 'price_tv'");
    target.price_tv = finder.castView(view, R.id.price_tv, "field 'price_tv'");
    view = finder.findRequiredView(source, R.id.price_desc, "field 'price_desc'");
    target.price_desc = finder.castView(view, R.id.price_desc, "field 'price_desc'");
    view = finder.findRequiredView(source, R.id.other_edit_tv, "field 'other_edit_tv'");
    target.other_edit_tv = finder.castView(view, R.id.other_edit_tv, "field 'other_edit_tv'");
    view = finder.findRequiredView(source, R.id.toast_tv, "field 'toast_tv'");
    target.toast_tv = finder.castView(view, R.id.toast_tv, "field 'toast_tv'");
    // Looked up only to attach the listener; no field receives this view, so unbind has nothing to
    // clear for it.
    view = finder.findRequiredView(source, R.id.price_refresh_tv, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.pay_tv, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Listeners set in bind stay attached to the views and still reference the target after this
   * runs.
   */
  @Override public void unbind(T target) {
    target.random_reward = null;
    target.other_reward = null;
    target.random_content = null;
    target.other_content = null;
    target.price_tv = null;
    target.price_desc = null;
    target.other_edit_tv = null;
    target.toast_tv = null;
  }
}
