/*
 * Binds the audit-findings screen's views to the activity's fields. bind looks up each required
 * view by id in the source and casts it into the matching field. It wires the back and confirm
 * views to the activity's single click handler through debouncing listeners. unbind clears the
 * same five fields so the activity no longer holds the views.
 */
package com.renlevia.dubbingshow.act.piaxi;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renlevia.dubbingshow.R;

public class FindingsOfAuditActivity$$ViewBinder<T extends com.renlevia.dubbingshow.act.piaxi.FindingsOfAuditActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // If the id is missing from the layout, ButterKnife fails and reports this description.
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'click'");
    target.btnBack = finder.castView(view, R.id.btn_back, "field 'btnBack'");
    // The debouncing listener drops rapid repeat taps, and click receives the tapped view, so one
    // handler serves both buttons.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.content, "field 'content'");
    target.content = finder.castView(view, R.id.content, "field 'content'");
    view = finder.findRequiredView(source, R.id.comfirm, "field 'comfirm' and method 'click'");
    target.comfirm = finder.castView(view, R.id.comfirm, "field 'comfirm'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.img, "field 'img'");
    target.img = finder.castView(view, R.id.img, "field 'img'");
  }

  @Override
  public void unbind(T target) {
    target.btnBack = null;
    target.title = null;
    target.content = null;
    target.comfirm = null;
    target.img = null;
  }
}
