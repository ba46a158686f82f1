/*
 * Connects a DiamondRushActivity's fields and click handling to its inflated views. bind looks up
 * six required views by id from the source, casts each into the matching target field, and gives
 * all but count a debouncing listener that forwards the tap to the activity's click method. unbind
 * clears the same six fields. ButterKnife's findRequiredView throws if an id is missing from the
 * layout, so bind must run after the activity's layout is set.
 */
package com.renlevia.dubbingshow.act.mine;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renlevia.dubbingshow.R;

public class DiamondRushActivity$$ViewBinder<T extends DiamondRushActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local variable is reused for every lookup, so each listener must be attached right after
    // its own lookup, before the variable is reassigned.
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'click'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    // The debouncing listener ignores extra clicks that arrive in quick succession, so a double
    // tap reaches click only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rush_diamond, "field 'rushDiamond' and method 'click'");
    target.rushDiamond = finder.castView(view, R.id.rush_diamond, "field 'rushDiamond'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // count is bound as a field only and gets no listener, matching its lack of a click mapping in
    // the activity.
    view = finder.findRequiredView(source, R.id.count, "field 'count'");
    target.count = finder.castView(view, R.id.count, "field 'count'");
    view = finder.findRequiredView(source, R.id.to_receive, "field 'toReceive' and method 'click'");
    target.toReceive = finder.castView(view, R.id.to_receive, "field 'toReceive'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btnReload, "field 'btnReload' and method 'click'");
    target.btnReload = finder.castView(view, R.id.btnReload, "field 'btnReload'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.noNetContainer, "field 'noNetContainer' and method 'click'");
    target.noNetContainer = finder.castView(view, R.id.noNetContainer, "field 'noNetContainer'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared; the listeners stay on the views and still hold the target until
    // the views themselves are released.
    target.back = null;
    target.rushDiamond = null;
    target.count = null;
    target.toReceive = null;
    target.btnReload = null;
    target.noNetContainer = null;
  }
}
