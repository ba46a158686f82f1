/*
 * Connects the balance-payment dialog's layout views to its fields and sends taps on three of them
 * to its onClick method. bind finds each view by id in the given source through the finder, casts
 * it to the field's type and stores it on the target. unbind clears the same six fields. bind must
 * run before the target reads these fields, and after unbind they are null again.
 */
package com.renlevia.dubbingshow.act.pay.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renlevia.dubbingshow.R;

public class BalancePayDialog$$ViewBinder<T extends BalancePayDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when source has no view with this id, so
    // a layout missing any of these views stops binding at that point.
    view = finder.findRequiredView(source, R.id.mobile, "field 'mobile'");
    target.mobile = finder.castView(view, R.id.mobile, "field 'mobile'");
    view = finder.findRequiredView(source, R.id.et_code, "field 'etCode'");
    target.etCode = finder.castView(view, R.id.et_code, "field 'etCode'");
    view = finder.findRequiredView(source, R.id.send_code, "field 'sendCode' and method 'onClick'");
    target.sendCode = finder.castView(view, R.id.send_code, "field 'sendCode'");
    // The debouncing listener ignores rapid repeat taps, so a quick double tap on sendCode
    // normally reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_sure, "field 'tvSure' and method 'onClick'");
    target.tvSure = finder.castView(view, R.id.tv_sure, "field 'tvSure'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.no_bind_phone, "field 'noBindPhone'");
    target.noBindPhone = finder.castView(view, R.id.no_bind_phone, "field 'noBindPhone'");
    // close, tvSure and sendCode all call the same onClick and pass it the tapped view.
    view = finder.findRequiredView(source, R.id.close, "field 'close' and method 'onClick'");
    target.close = finder.castView(view, R.id.close, "field 'close'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    // Only the field references are cleared here, and the click listeners set in bind stay
    // attached to the views.
    target.mobile = null;
    target.etCode = null;
    target.sendCode = null;
    target.tvSure = null;
    target.noBindPhone = null;
    target.close = null;
  }
}
