// Generated code from Butter Knife. Do not modify!
package com.renlevia.dubbingshow.act.postal;

import android.view.View;
import com.renlevia.dubbingshow.R;
import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

/**
 * Assigns four view fields of PostalSuccessActivity, sends taps on back and complete to
 * click(View), and nulls the fields in unbind.
 */
public class PostalSuccessActivity$$ViewBinder<T extends com.renlevia.dubbingshow.act.postal.PostalSuccessActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // A missing back or complete id throws before mobile and count are looked up.
    view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'click'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          // click receives the tapped view; the two buttons differ only by it.
          target.click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.complete, "field 'complete' and method 'click'");
    target.complete = finder.castView(view, R.id.complete, "field 'complete'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.click(p0);
        }
      });
    // mobile and count are looked up after both listeners are attached, so a failure here leaves
    // the buttons wired but these fields unset.
    view = finder.findRequiredView(source, R.id.mobile, "field 'mobile'");
    target.mobile = finder.castView(view, R.id.mobile, "field 'mobile'");
    view = finder.findRequiredView(source, R.id.count, "field 'count'");
    target.count = finder.castView(view, R.id.count, "field 'count'");
  }

  @Override public void unbind(T target) {
    // All four fields are cleared, but the listeners stay.
    target.back = null;
    target.complete = null;
    target.mobile = null;
    target.count = null;
  }
}
