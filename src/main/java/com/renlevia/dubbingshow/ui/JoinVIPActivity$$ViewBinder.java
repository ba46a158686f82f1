/*
 * Connects a JoinVIPActivity to its layout. bind finds thirteen views by id and stores each in a
 * field of the target. The back, normal-VIP and super-VIP buttons get click listeners that all
 * forward to target.onViewClicked, which tells them apart by the view passed in. unbind sets the
 * same thirteen fields back to null.
 */
package com.renlevia.dubbingshow.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renlevia.dubbingshow.R;

public class JoinVIPActivity$$ViewBinder<T extends JoinVIPActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description if the id is absent from the
    // layout, so every id used here must exist there.
    view = finder.findRequiredView(source, R.id.btnBack, "field 'btnBack' and method 'onViewClicked'");
    target.btnBack = finder.castView(view, R.id.btnBack, "field 'btnBack'");
    // DebouncingOnClickListener ignores further clicks until the main thread re-enables it, so a
    // fast double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Same pattern as the back button; the shared handler receives the clicked view as p0.
    view = finder.findRequiredView(source, R.id.normal_vip_btn, "field 'normalVipBtn' and method 'onViewClicked'");
    target.normalVipBtn = finder.castView(view, R.id.normal_vip_btn, "field 'normalVipBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.super_vip_btn, "field 'superVipBtn' and method 'onViewClicked'");
    target.superVipBtn = finder.castView(view, R.id.super_vip_btn, "field 'superVipBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // From here on, views are only stored in fields, with no listener attached.
    view = finder.findRequiredView(source, R.id.txtTitle, "field 'txtTitle'");
    target.txtTitle = finder.castView(view, R.id.txtTitle, "field 'txtTitle'");
    view = finder.findRequiredView(source, R.id.vip, "field 'vip'");
    target.vip = finder.castView(view, R.id.vip, "field 'vip'");
    view = finder.findRequiredView(source, R.id.vip_description, "field 'vipDescription'");
    target.vipDescription = finder.castView(view, R.id.vip_description, "field 'vipDescription'");
    view = finder.findRequiredView(source, R.id.horizontal_line, "field 'horizontalLine'");
    // horizontalLine is kept as a plain View, so no cast is needed.
    target.horizontalLine = view;
    view = finder.findRequiredView(source, R.id.normal_vip, "field 'normalVip'");
    target.normalVip = finder.castView(view, R.id.normal_vip, "field 'normalVip'");
    view = finder.findRequiredView(source, R.id.normal_vip_container, "field 'normalVipContainer'");
    target.normalVipContainer = finder.castView(view, R.id.normal_vip_container, "field 'normalVipContainer'");
    view = finder.findRequiredView(source, R.id.super_vip, "field 'superVip'");
    target.superVip = finder.castView(view, R.id.super_vip, "field 'superVip'");
    view = finder.findRequiredView(source, R.id.super_vip_container, "field 'superVipContainer'");
    target.superVipContainer = finder.castView(view, R.id.super_vip_container, "field 'superVipContainer'");
    view = finder.findRequiredView(source, R.id.point1, "field 'point1'");
    target.point1 = finder.castView(view, R.id.point1, "field 'point1'");
    view = finder.findRequiredView(source, R.id.point2, "field 'point2'");
    target.point2 = finder.castView(view, R.id.point2, "field 'point2'");
  }

  /**
   * Clears each field that bind set; the click listeners stay on the views themselves.
   */
  @Override public void unbind(T target) {
    target.btnBack = null;
    target.normalVipBtn = null;
    target.superVipBtn = null;
    target.txtTitle = null;
    target.vip = null;
    target.vipDescription = null;
    target.horizontalLine = null;
    target.normalVip = null;
    target.normalVipContainer = null;
    target.superVip = null;
    target.superVipContainer = null;
    target.point1 = null;
    target.point2 = null;
  }
}
