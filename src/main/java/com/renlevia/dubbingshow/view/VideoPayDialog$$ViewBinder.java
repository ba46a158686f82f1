/*
 * Binds the pay dialog's view fields to their layout ids and routes clicks on the two checkboxes
 * and the confirm text to the dialog's single onClick method. bind must run before those fields
 * are used, and unbind clears them afterwards.
 */
package com.renlevia.dubbingshow.view;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renlevia.dubbingshow.R;

public class VideoPayDialog$$ViewBinder<T extends VideoPayDialog> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws if an id is absent from the source. The string passed with each id
   * names the field or method in that error message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.single_checkBox, "field 'singleCheckBox' and method 'onClick'");
    target.singleCheckBox = finder.castView(view, R.id.single_checkBox, "field 'singleCheckBox'");
    // ButterKnife's debouncing listener ignores a click that arrives before its reset is posted to
    // the main thread, so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.content1, "field 'content1'");
    target.content1 = finder.castView(view, R.id.content1, "field 'content1'");
    view = finder.findRequiredView(source, R.id.gold1, "field 'gold1'");
    target.gold1 = finder.castView(view, R.id.gold1, "field 'gold1'");
    // Shares the same onClick as the single checkbox, so the dialog must branch on the clicked
    // view's id.
    view = finder.findRequiredView(source, R.id.more_checkBox, "field 'moreCheckBox' and method 'onClick'");
    target.moreCheckBox = finder.castView(view, R.id.more_checkBox, "field 'moreCheckBox'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.content2, "field 'content2'");
    target.content2 = finder.castView(view, R.id.content2, "field 'content2'");
    view = finder.findRequiredView(source, R.id.all_film, "field 'allFilm'");
    target.allFilm = finder.castView(view, R.id.all_film, "field 'allFilm'");
    view = finder.findRequiredView(source, R.id.gold2, "field 'gold2'");
    target.gold2 = finder.castView(view, R.id.gold2, "field 'gold2'");
    view = finder.findRequiredView(source, R.id.rl_all, "field 'rlAll'");
    target.rlAll = finder.castView(view, R.id.rl_all, "field 'rlAll'");
    view = finder.findRequiredView(source, R.id.all_money, "field 'allMoney'");
    target.allMoney = finder.castView(view, R.id.all_money, "field 'allMoney'");
    // The confirm button is the third view routed to the shared onClick.
    view = finder.findRequiredView(source, R.id.tv_sure, "field 'tvSure' and method 'onClick'");
    target.tvSure = finder.castView(view, R.id.tv_sure, "field 'tvSure'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clears each field that bind set. The click listeners stay attached to the views themselves.
   */
  @Override public void unbind(T target) {
    target.title = null;
    target.singleCheckBox = null;
    target.content1 = null;
    target.gold1 = null;
    target.moreCheckBox = null;
    target.content2 = null;
    target.allFilm = null;
    target.gold2 = null;
    target.rlAll = null;
    target.allMoney = null;
    target.tvSure = null;
  }
}
