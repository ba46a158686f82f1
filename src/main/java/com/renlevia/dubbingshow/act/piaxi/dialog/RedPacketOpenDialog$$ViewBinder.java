/*
 * Wires a RedPacketOpenDialog's views into its fields. bind looks up each view by resource ID in
 * source through the finder, casts it to the field's type, stores it on target, and routes clicks
 * on the open button and the detail view to target.doClick. Every lookup is required, so a layout
 * missing any of these IDs makes bind fail instead of leaving a field null. unbind must follow
 * bind.
 */
package com.renlevia.dubbingshow.act.piaxi.dialog;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renlevia.dubbingshow.R;

public class RedPacketOpenDialog$$ViewBinder<T extends RedPacketOpenDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.red_packet_theme, "field 'redPacketTheme'");
    target.redPacketTheme = finder.castView(view, R.id.red_packet_theme, "field 'redPacketTheme'");
    view = finder.findRequiredView(source, R.id.user_head, "field 'userHead'");
    target.userHead = finder.castView(view, R.id.user_head, "field 'userHead'");
    view = finder.findRequiredView(source, R.id.user_name, "field 'userName'");
    target.userName = finder.castView(view, R.id.user_name, "field 'userName'");
    view = finder.findRequiredView(source, R.id.red_packet_tag, "field 'redPacketTag'");
    target.redPacketTag = finder.castView(view, R.id.red_packet_tag, "field 'redPacketTag'");
    // The description names both the field and the click method, so if this view is missing, the
    // error reports every binding that depends on it.
    view = finder.findRequiredView(source, R.id.open_red_packet_btn, "field 'openRedPacketBtn' and method 'doClick'");
    target.openRedPacketBtn = finder.castView(view, R.id.open_red_packet_btn, "field 'openRedPacketBtn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.doClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.open_red_packet_layout, "field 'openRedPacketLayout'");
    target.openRedPacketLayout = finder.castView(view, R.id.open_red_packet_layout, "field 'openRedPacketLayout'");
    // red_packet_detail only has a click binding and no field, so unbind has nothing to clear for
    // it.
    view = finder.findRequiredView(source, R.id.red_packet_detail, "method 'doClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.doClick(p0);
        }
      });
  }

  /**
   * Only the six fields are nulled; the click listeners stay on the views and still reach
   * target.doClick if those views are clicked later.
   */
  @Override public void unbind(T target) {
    target.redPacketTheme = null;
    target.userHead = null;
    target.userName = null;
    target.redPacketTag = null;
    target.openRedPacketBtn = null;
    target.openRedPacketLayout = null;
  }
}
