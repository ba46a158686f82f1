/*
 * Binds a ReportDialog's four buttons to its fields and sends clicks on each of them to the one
 * method target.viewClick. That method gets the clicked View as its only clue to which button was
 * pressed. bind looks up each button as a required view, so a layout missing any of the four IDs
 * makes bind fail.
 */
package com.renlevia.dubbingshow.act.piaxi.dialog;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renlevia.dubbingshow.R;

public class ReportDialog$$ViewBinder<T extends ReportDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btnPornographic, "field 'btnPornographic' and method 'viewClick'");
    target.btnPornographic = finder.castView(view, R.id.btnPornographic, "field 'btnPornographic'");
    // DebouncingOnClickListener drops clicks that arrive before the last accepted click has been
    // handled, so a quick double tap calls viewClick once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.viewClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btnAdvertisement, "field 'btnAdvertisement' and method 'viewClick'");
    target.btnAdvertisement = finder.castView(view, R.id.btnAdvertisement, "field 'btnAdvertisement'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.viewClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btnOther, "field 'btnOther' and method 'viewClick'");
    target.btnOther = finder.castView(view, R.id.btnOther, "field 'btnOther'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.viewClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btnCancel, "field 'btnCancel' and method 'viewClick'");
    target.btnCancel = finder.castView(view, R.id.btnCancel, "field 'btnCancel'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.viewClick(p0);
        }
      });
  }

  /**
   * The four fields are cleared, but the listeners set in bind remain on the buttons, so target
   * must not read these fields after unbind.
   */
  @Override public void unbind(T target) {
    target.btnPornographic = null;
    target.btnAdvertisement = null;
    target.btnOther = null;
    target.btnCancel = null;
  }
}
