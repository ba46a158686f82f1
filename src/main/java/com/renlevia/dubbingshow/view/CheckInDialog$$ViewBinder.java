/*
 * Butter Knife binder for CheckInDialog. It fills bgView, btnCheck and btnClose from the dialog's
 * content and sends both buttons' clicks to the dialog's single onClick, which can tell them apart
 * by the view passed in.
 */
package com.renlevia.dubbingshow.view;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.renlevia.dubbingshow.R;

public class CheckInDialog$$ViewBinder<T extends CheckInDialog> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.bg_view, "field 'bgView'");
    target.bgView = finder.castView(view, R.id.bg_view, "field 'bgView'");
    view = finder.findRequiredView(source, R.id.btn_check, "field 'btnCheck' and method 'onClick'");
    target.btnCheck = finder.castView(view, R.id.btn_check, "field 'btnCheck'");
    // DebouncingOnClickListener drops further clicks on any bound view until the current one has
    // been handled, so rapid taps reach onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_close, "field 'btnClose' and method 'onClick'");
    target.btnClose = finder.castView(view, R.id.btn_close, "field 'btnClose'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  /**
   * Only the fields are cleared; the click listeners stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.bgView = null;
    target.btnCheck = null;
    target.btnClose = null;
  }
}
