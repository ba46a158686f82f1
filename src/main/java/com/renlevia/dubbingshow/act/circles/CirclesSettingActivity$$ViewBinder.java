/*
 * Binds a CirclesSettingActivity's views to its fields and sends their clicks to its doClick
 * method. bind finds each required view by id in source and casts it into the matching target
 * field. Five views get a listener that calls doClick. unbind clears the five fields that bind
 * set.
 */
package com.renlevia.dubbingshow.act.circles;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renlevia.dubbingshow.R;

public class CirclesSettingActivity$$ViewBinder<T extends CirclesSettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing, and the quoted text names the field or method
    // in that error.
    view = finder.findRequiredView(source, R.id.layout, "field 'layout'");
    target.layout = finder.castView(view, R.id.layout, "field 'layout'");
    view = finder.findRequiredView(source, R.id.image_circles, "field 'imageCircles' and method 'doClick'");
    target.imageCircles = finder.castView(view, R.id.image_circles, "field 'imageCircles'");
    // The debouncing listener drops rapid repeat clicks, so one tap calls doClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.doClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_edit_circles_tags, "field 'btnEditCirclesTags'");
    target.btnEditCirclesTags = finder.castView(view, R.id.btn_edit_circles_tags, "field 'btnEditCirclesTags'");
    view = finder.findRequiredView(source, R.id.isCanModifyDetail, "field 'isCanModifyDetail' and method 'doClick'");
    target.isCanModifyDetail = finder.castView(view, R.id.isCanModifyDetail, "field 'isCanModifyDetail'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.doClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_private_cb, "field 'btnPrivateCb'");
    target.btnPrivateCb = finder.castView(view, R.id.btn_private_cb, "field 'btnPrivateCb'");
    // The back, save and assign buttons get only a listener and no field, so unbind has nothing to
    // clear for them.
    view = finder.findRequiredView(source, R.id.btnBack, "method 'doClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.doClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_circles_setting_save, "method 'doClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.doClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_circles_Assign, "method 'doClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.doClick(p0);
      }
    });
  }

  /**
   * Only the fields are nulled, and the click listeners set in bind stay on their views.
   */
  @Override public void unbind(T target) {
    target.layout = null;
    target.imageCircles = null;
    target.btnEditCirclesTags = null;
    target.isCanModifyDetail = null;
    target.btnPrivateCb = null;
  }
}
