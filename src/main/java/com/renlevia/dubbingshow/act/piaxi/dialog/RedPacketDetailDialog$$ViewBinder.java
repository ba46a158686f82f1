/*
 * Binds seven views of a RedPacketDetailDialog by id to its fields and attaches a click handler to
 * the close button that forwards to the dialog's doClick. The close button is only looked up and
 * is not kept in a field, so unbind clears just the seven fields. The handler is a
 * DebouncingOnClickListener, which debounces rapid repeated taps so doClick isn't run for each
 * one.
 */
package com.renlevia.dubbingshow.act.piaxi.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renlevia.dubbingshow.R;

public class RedPacketDetailDialog$$ViewBinder<T extends RedPacketDetailDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.user_head, "field 'userHead'");
    target.userHead = finder.castView(view, R.id.user_head, "field 'userHead'");
    view = finder.findRequiredView(source, R.id.user_name, "field 'userName'");
    target.userName = finder.castView(view, R.id.user_name, "field 'userName'");
    view = finder.findRequiredView(source, R.id.diamond, "field 'diamond'");
    target.diamond = finder.castView(view, R.id.diamond, "field 'diamond'");
    view = finder.findRequiredView(source, R.id.me_red_layout, "field 'meRedLayout'");
    target.meRedLayout = finder.castView(view, R.id.me_red_layout, "field 'meRedLayout'");
    view = finder.findRequiredView(source, R.id.diamond_state, "field 'diamondState'");
    target.diamondState = finder.castView(view, R.id.diamond_state, "field 'diamondState'");
    view = finder.findRequiredView(source, R.id.head_layout, "field 'headLayout'");
    target.headLayout = finder.castView(view, R.id.head_layout, "field 'headLayout'");
    view = finder.findRequiredView(source, R.id.list_view, "field 'listView'");
    target.listView = finder.castView(view, R.id.list_view, "field 'listView'");
    // The description names the method that needs this view, and it is reported if the close
    // button id is missing.
    view = finder.findRequiredView(source, R.id.red_packet_detail_close_btn, "method 'doClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        // p0 is the clicked close button, passed through so doClick receives the view that fired.
        target.doClick(p0);
      }
    });
  }

  /**
   * Clears only the seven stored view fields; the close button was never stored, so there is
   * nothing to clear for it.
   */
  @Override public void unbind(T target) {
    target.userHead = null;
    target.userName = null;
    target.diamond = null;
    target.meRedLayout = null;
    target.diamondState = null;
    target.headLayout = null;
    target.listView = null;
  }
}
