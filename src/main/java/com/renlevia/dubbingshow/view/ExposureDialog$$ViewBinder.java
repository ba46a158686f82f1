/*
 * Binds ExposureDialog's views through ButterKnife: it stores the required gold_tv view in goldTv
 * and wires btn_close to closeDialog and btn_exposure to exposure. Each findRequiredView call
 * fails when its view is absent.
 */
package com.renlevia.dubbingshow.view;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.renlevia.dubbingshow.R;

public class ExposureDialog$$ViewBinder<T extends ExposureDialog> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.gold_tv, "field 'goldTv'");
    target.goldTv = finder.castView(view, R.id.gold_tv, "field 'goldTv'");
    view = finder.findRequiredView(source, R.id.btn_close, "method 'closeDialog'");
    // ButterKnife's debouncing listener drops repeat clicks that arrive before it re-enables
    // itself.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.closeDialog();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_exposure, "method 'exposure'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.exposure();
      }
    });
  }

  /**
   * Only the field is cleared; the click listeners stay on their views.
   */
  @Override public void unbind(T target) {
    target.goldTv = null;
  }
}
