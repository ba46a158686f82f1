/*
 * Connects a CirclesCreateActivity to its layout: bind looks up three views in the given source
 * and stores them in the activity's fields, and it makes clicks on the create and close buttons
 * call the activity's doClick. The fields are only set once bind has run, and unbind clears them
 * afterwards.
 */
package com.renlevia.dubbingshow.act.circles;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renlevia.dubbingshow.R;

public class CirclesCreateActivity$$ViewBinder<T extends com.renlevia.dubbingshow.act.circles.CirclesCreateActivity>
    implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails instead of returning null when an id is missing from source, and its
   * last argument names the field or method in that error.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_create_circles_name, "field 'etCreateCirclesName'");
    target.etCreateCirclesName = finder.castView(view, R.id.et_create_circles_name, "field 'etCreateCirclesName'");
    view = finder.findRequiredView(source, R.id.et_create_circles_flag, "field 'etCreateCirclesFlag'");
    target.etCreateCirclesFlag = finder.castView(view, R.id.et_create_circles_flag, "field 'etCreateCirclesFlag'");
    view = finder.findRequiredView(source, R.id.privacyswitch, "field 'privacySwitch'");
    target.privacySwitch = finder.castView(view, R.id.privacyswitch, "field 'privacySwitch'");
    view = finder.findRequiredView(source, R.id.btn_create_circles, "method 'doClick'");
    // DebouncingOnClickListener drops rapid repeat taps, so a burst of taps runs doClick once.
    // Both buttons share doClick, which gets the tapped view.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.doClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_create_circles_close, "method 'doClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.doClick(p0);
        }
      });
  }

  /**
   * Only the three view fields are nulled here. The click listeners stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.etCreateCirclesName = null;
    target.etCreateCirclesFlag = null;
    target.privacySwitch = null;
  }
}
