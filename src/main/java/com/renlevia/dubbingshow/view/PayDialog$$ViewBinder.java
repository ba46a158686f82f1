/*
 * Connects a PayDialog to its layout. bind looks up each required view by id from the source,
 * stores six of them in the dialog's fields, and routes clicks on the close icon and the three
 * payment views to the dialog's single onClick. unbind clears the stored fields, so bind must run
 * before those fields are used and unbind only after they are no longer needed.
 */
package com.renlevia.dubbingshow.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renlevia.dubbingshow.R;

public class PayDialog$$ViewBinder<T extends PayDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string only feeds the error findRequiredView raises when the id is missing
    // from the layout; every lookup here is required, so a layout lacking any of these ids fails
    // at bind time.
    view = finder.findRequiredView(source, R.id.close_icon, "field 'closeIcon' and method 'onClick'");
    target.closeIcon = finder.castView(view, R.id.close_icon, "field 'closeIcon'");
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.toast_tv, "field 'toast_tv'");
    target.toast_tv = finder.castView(view, R.id.toast_tv, "field 'toast_tv'");
    view = finder.findRequiredView(source, R.id.title_tv, "field 'title_tv'");
    target.title_tv = finder.castView(view, R.id.title_tv, "field 'title_tv'");
    view = finder.findRequiredView(source, R.id.switch_view, "field 'switch_view'");
    target.switch_view = finder.castView(view, R.id.switch_view, "field 'switch_view'");
    view = finder.findRequiredView(source, R.id.money, "field 'money'");
    target.money = finder.castView(view, R.id.money, "field 'money'");
    view = finder.findRequiredView(source, R.id.loading_view, "field 'loading_view'");
    target.loading_view = finder.castView(view, R.id.loading_view, "field 'loading_view'");
    // The three payment views are not kept in fields; they only get click handlers, and each
    // passes the clicked view itself to onClick.
    view = finder.findRequiredView(source, R.id.pay_zhifu_view, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.pay_weixin_view, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.pay_balance_view, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the fields are cleared; the click listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.closeIcon = null;
    target.toast_tv = null;
    target.title_tv = null;
    target.switch_view = null;
    target.money = null;
    target.loading_view = null;
  }
}
