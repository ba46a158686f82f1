/*
 * Binds the views of a PrivateActivity to its fields and routes their clicks to the activity. Five
 * of the six views (all but coorTab) get a DebouncingOnClickListener that forwards to
 * target.click, which filters rapid repeat clicks. coorTab is only looked up here, because
 * PrivateActivity sets its own listener in initView. unbind clears the same six fields after the
 * views are released.
 */
package com.renlevia.dubbingshow.act.set;

import android.view.View;

import com.renlevia.dubbingshow.R;

public class PrivateActivity$$ViewBinder<T extends com.renlevia.dubbingshow.act.set.PrivateActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the layout lacks the id, so every id
    // bound here must exist in the activity's content view before bind runs.
    view = finder.findRequiredView(source, R.id.btnBack, "field 'btnBack' and method 'click'");
    target.btnBack = finder.castView(view, R.id.btnBack, "field 'btnBack'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.receiveOnlyLoad, "field 'receiveOnlyLoad' and method 'click'");
    target.receiveOnlyLoad = finder.castView(view, R.id.receiveOnlyLoad, "field 'receiveOnlyLoad'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.receiveOnlyMyfollow, "field 'receiveOnlyMyfollow' and method 'click'");
    target.receiveOnlyMyfollow = finder.castView(view, R.id.receiveOnlyMyfollow, "field 'receiveOnlyMyfollow'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.black, "field 'black' and method 'click'");
    target.black = finder.castView(view, R.id.black, "field 'black'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // coorTab is bound as a field only, with no click forwarding; its listener is set by the
    // activity itself.
    view = finder.findRequiredView(source, R.id.coor_tab, "field 'coorTab'");
    target.coorTab = finder.castView(view, R.id.coor_tab, "field 'coorTab'");
    view = finder.findRequiredView(source, R.id.share, "field 'share' and method 'click'");
    target.share = finder.castView(view, R.id.share, "field 'share'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  /**
   * The fields set to null here match the fields assigned in bind. A field added to bind needs a
   * matching line here.
   */
  @Override public void unbind(T target) {
    target.btnBack = null;
    target.receiveOnlyLoad = null;
    target.receiveOnlyMyfollow = null;
    target.black = null;
    target.coorTab = null;
    target.share = null;
  }
}
