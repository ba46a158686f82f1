/*
 * Connects the chat screen's seven views to their fields, and routes clicks on the back, space and
 * space-manager buttons to doClick. findRequiredView throws when an id is missing from the layout,
 * and the description text names the field in that message. unbind nulls every field so the
 * activity stops holding the views.
 */
package com.renlevia.dubbingshow.act.society;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.view.CustomViewPager;
import com.evsavio.viewsdk.slidingtabstrip.DubbingSlidingTab;

public class SocietyChatActivity$$ViewBinder<T extends SocietyChatActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btnBack, "field 'btnBack' and method 'doClick'");
    target.btnBack = finder.castView(view, R.id.btnBack, "field 'btnBack'");
    // Ignores repeat clicks until the current one has been dispatched, so rapid taps reach doClick
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.btn_space_jump, "field 'btnSpaceJump' and method 'doClick'");
    target.btnSpaceJump = finder.castView(view, R.id.btn_space_jump, "field 'btnSpaceJump'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_space_manager_jump, "field 'btnSpaceManagerJump' and method 'doClick'");
    target.btnSpaceManagerJump = finder.castView(view, R.id.btn_space_manager_jump, "field 'btnSpaceManagerJump'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tabs, "field 'tabs'");
    target.tabs = finder.castView(view, R.id.tabs, "field 'tabs'");
    view = finder.findRequiredView(source, R.id.container, "field 'container'");
    target.container = finder.castView(view, R.id.container, "field 'container'");
    view = finder.findRequiredView(source, R.id.dialog_vew, "field 'dialogVew'");
    // Stored as a plain View, so no cast is needed.
    target.dialogVew = view;
  }

  @Override
  public void unbind(T target) {
    // Clears each of the seven fields set in bind.
    target.btnBack = null;
    target.title = null;
    target.btnSpaceJump = null;
    target.btnSpaceManagerJump = null;
    target.tabs = null;
    target.container = null;
    target.dialogVew = null;
  }
}
