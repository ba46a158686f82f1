/*
 * Binds the live-application screen's views to its fields and sends taps on the back and confirm
 * buttons to its click method. Each view is found by id in source through the finder, cast to its
 * field's type and stored on the target. unbind nulls all four fields.
 */
package com.renlevia.dubbingshow.act.piaxi;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renlevia.dubbingshow.R;

public class ApplyLiveActivity$$ViewBinder<T extends ApplyLiveActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'click'");
    target.btnBack = finder.castView(view, R.id.btn_back, "field 'btnBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_id, "field 'etId'");
    target.etId = finder.castView(view, R.id.et_id, "field 'etId'");
    // Both clickable views call the same click method, with the tapped view as the argument.
    view = finder.findRequiredView(source, R.id.comfirm, "field 'comfirm' and method 'click'");
    target.comfirm = finder.castView(view, R.id.comfirm, "field 'comfirm'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.name_id, "field 'nameId'");
    target.nameId = finder.castView(view, R.id.name_id, "field 'nameId'");
  }

  /**
   * After this runs, reading any of these fields on the target gives null.
   */
  @Override public void unbind(T target) {
    target.btnBack = null;
    target.etId = null;
    target.comfirm = null;
    target.nameId = null;
  }
}
