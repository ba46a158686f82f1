// Generated code from Butter Knife. Do not modify!
package com.renlevia.dubbingshow.act.postal;

import android.view.View;
import com.renlevia.dubbingshow.R;
import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

/**
 * Assigns six view fields of PostalActivity and sends taps on back and complete to click(View);
 * unbind nulls all six.
 */
public class PostalActivity$$ViewBinder<T extends com.renlevia.dubbingshow.act.postal.PostalActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // The description names the field and the method together because the same view fills both
    // roles.
    view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'click'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.complete, "field 'complete' and method 'click'");
    target.complete = finder.castView(view, R.id.complete, "field 'complete'");
    // Both buttons share one debounced path; the clicked view passed in is what tells them apart.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.account, "field 'account'");
    target.account = finder.castView(view, R.id.account, "field 'account'");
    // The id meney_count and the field meneyCount must both keep these exact names, because the
    // binder refers to each directly.
    view = finder.findRequiredView(source, R.id.meney_count, "field 'meneyCount'");
    target.meneyCount = finder.castView(view, R.id.meney_count, "field 'meneyCount'");
    view = finder.findRequiredView(source, R.id.postal, "field 'postal'");
    target.postal = finder.castView(view, R.id.postal, "field 'postal'");
    // fei is bound as a plain view reference with no listener.
    view = finder.findRequiredView(source, R.id.fei, "field 'fei'");
    target.fei = finder.castView(view, R.id.fei, "field 'fei'");
  }

  @Override public void unbind(T target) {
    // Clearing leaves the click listeners on back and complete in place.
    target.back = null;
    target.complete = null;
    target.account = null;
    target.meneyCount = null;
    target.postal = null;
    target.fei = null;
  }
}
