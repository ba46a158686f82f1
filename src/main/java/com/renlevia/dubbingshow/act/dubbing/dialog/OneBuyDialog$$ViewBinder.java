// Generated code from Butter Knife. Do not modify!
package com.renlevia.dubbingshow.act.dubbing.dialog;

import android.view.View;
import com.renlevia.dubbingshow.R;
import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

/**
 * Binds nine views of the dialog into its fields and routes five of them (protocol, btnCancel,
 * tvSure, less and more) to the single onClick method.
 */
public class OneBuyDialog$$ViewBinder<T extends com.renlevia.dubbingshow.act.dubbing.dialog.OneBuyDialog> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // allCount, check, count and oneOrder are display fields only and get no listener.
    view = finder.findRequiredView(source, R.id.all_count, "field 'allCount'");
    target.allCount = finder.castView(view, R.id.all_count, "field 'allCount'");
    view = finder.findRequiredView(source, R.id.protocol, "field 'protocol' and method 'onClick'");
    target.protocol = finder.castView(view, R.id.protocol, "field 'protocol'");
    // Each listener is created right after its view's lookup and before view is reassigned, so it
    // lands on the right view.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          // All five clickable views share onClick, so the passed view p0 is the only thing that
          // tells the handler which one was tapped.
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.check, "field 'check'");
    target.check = finder.castView(view, R.id.check, "field 'check'");
    view = finder.findRequiredView(source, R.id.btnCancel, "field 'btnCancel' and method 'onClick'");
    target.btnCancel = finder.castView(view, R.id.btnCancel, "field 'btnCancel'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    // The confirm button is stored and wired the same way as cancel.
    view = finder.findRequiredView(source, R.id.tv_sure, "field 'tvSure' and method 'onClick'");
    target.tvSure = finder.castView(view, R.id.tv_sure, "field 'tvSure'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    // less and more get the same debounced handler as the cancel and confirm buttons.
    view = finder.findRequiredView(source, R.id.less, "field 'less' and method 'onClick'");
    target.less = finder.castView(view, R.id.less, "field 'less'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.count, "field 'count'");
    target.count = finder.castView(view, R.id.count, "field 'count'");
    view = finder.findRequiredView(source, R.id.more, "field 'more' and method 'onClick'");
    target.more = finder.castView(view, R.id.more, "field 'more'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.one_order, "field 'oneOrder'");
    target.oneOrder = finder.castView(view, R.id.one_order, "field 'oneOrder'");
  }

  /**
   * Nulls all nine fields; the listeners on the five clickable views are left in place.
   */
  @Override public void unbind(T target) {
    target.allCount = null;
    target.protocol = null;
    target.check = null;
    target.btnCancel = null;
    target.tvSure = null;
    target.less = null;
    target.count = null;
    target.more = null;
    target.oneOrder = null;
  }
}
