// Generated code from Butter Knife. Do not modify!
package com.renlevia.dubbingshow.act.circles.dialog;

import android.view.View;
import com.renlevia.dubbingshow.R;
import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

/**
 * Binds five views of a PhoneBindDialog and routes clicks on close, sendCode and tvSure to the
 * dialog's onClick, each through its own debouncing listener; mobile and etCode are only stored.
 * Every id is required, so bind throws IllegalStateException if the dialog's layout lacks one.
 * unbind nulls the five fields but leaves the listeners attached.
 */
public class PhoneBindDialog$$ViewBinder<T extends com.renlevia.dubbingshow.act.circles.dialog.PhoneBindDialog> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.close, "field 'close' and method 'onClick'");
    target.close = finder.castView(view, R.id.close, "field 'close'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          // The handler here is onClick, not doClick. It receives the tapped view and must branch
          // on its id.
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.mobile, "field 'mobile'");
    target.mobile = finder.castView(view, R.id.mobile, "field 'mobile'");
    view = finder.findRequiredView(source, R.id.send_code, "field 'sendCode' and method 'onClick'");
    target.sendCode = finder.castView(view, R.id.send_code, "field 'sendCode'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          // Because of debouncing, a quick second tap on sendCode is dropped if the first tap's
          // re-enable has not yet run on the main thread.
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.et_code, "field 'etCode'");
    target.etCode = finder.castView(view, R.id.et_code, "field 'etCode'");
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
  }

  @Override public void unbind(T target) {
    target.close = null;
    target.mobile = null;
    target.sendCode = null;
    target.etCode = null;
    target.tvSure = null;
  }
}
