/*
 * Connects a RewardView to its child views through ButterKnife. bind looks up eight views by
 * resource id in source and stores each on a field of the target, casting where the field's type
 * is narrower than View. It also gives reward_record and do_reward_tv a debounced click listener
 * that forwards to target.onClick. unbind clears the same eight fields, so they are only usable
 * between bind and unbind.
 */
package com.renlevia.dubbingshow.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renlevia.dubbingshow.R;

public class RewardView$$ViewBinder<T extends RewardView> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView raises an error when source has no view with this id, and the string names
    // the field in that error's message.
    view = finder.findRequiredView(source, R.id.reward_record, "field 'reward_record' and method 'onClick'");
    target.reward_record = finder.castView(view, R.id.reward_record, "field 'reward_record'");
    // The debouncing listener ignores a rapid second tap that comes before the first click has
    // been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // bottom_line and view_bottom are plain View fields, so the found view is stored without a
    // cast.
    view = finder.findRequiredView(source, R.id.bottom_line, "field 'bottom_line'");
    target.bottom_line = view;
    view = finder.findRequiredView(source, R.id.view_bottom, "field 'view_bottom'");
    target.view_bottom = view;
    view = finder.findRequiredView(source, R.id.reward_count_tv, "field 'reward_count_tv'");
    target.reward_count_tv = finder.castView(view, R.id.reward_count_tv, "field 'reward_count_tv'");
    view = finder.findRequiredView(source, R.id.reward_bottom_content, "field 'reward_bottom_content'");
    target.reward_bottom_content = finder.castView(view, R.id.reward_bottom_content, "field 'reward_bottom_content'");
    view = finder.findRequiredView(source, R.id.do_reward_tv, "field 'do_reward_tv' and method 'onClick'");
    target.do_reward_tv = finder.castView(view, R.id.do_reward_tv, "field 'do_reward_tv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.no_reward_tv, "field 'no_reward_tv'");
    target.no_reward_tv = finder.castView(view, R.id.no_reward_tv, "field 'no_reward_tv'");
    view = finder.findRequiredView(source, R.id.reward_content, "field 'reward_content'");
    target.reward_content = finder.castView(view, R.id.reward_content, "field 'reward_content'");
  }

  /**
   * The click listeners set in bind stay on the views. Only the target's references are dropped.
   */
  @Override public void unbind(T target) {
    target.reward_record = null;
    target.bottom_line = null;
    target.view_bottom = null;
    target.reward_count_tv = null;
    target.reward_bottom_content = null;
    target.do_reward_tv = null;
    target.no_reward_tv = null;
    target.reward_content = null;
  }
}
