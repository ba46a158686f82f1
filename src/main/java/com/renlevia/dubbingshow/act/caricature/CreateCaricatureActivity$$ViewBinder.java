// Generated code from Butter Knife. Do not modify!
package com.renlevia.dubbingshow.act.caricature;

import android.view.View;
import com.renlevia.dubbingshow.R;
import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

/**
 * Binds five views of a CreateCaricatureActivity and sends clicks on next and btnBack to its
 * doClick. rl, clip and ivPhoto are only stored, cast to their field types. bind throws
 * IllegalStateException on the first missing or wrongly typed id; unbind nulls all five fields.
 */
public class CreateCaricatureActivity$$ViewBinder<T extends com.renlevia.dubbingshow.act.caricature.CreateCaricatureActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // next gets its debouncing listener right after its field is set, using the same view local.
    view = finder.findRequiredView(source, R.id.next, "field 'next' and method 'doClick'");
    target.next = finder.castView(view, R.id.next, "field 'next'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.doClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl, "field 'rl'");
    target.rl = finder.castView(view, R.id.rl, "field 'rl'");
    view = finder.findRequiredView(source, R.id.clip, "field 'clip'");
    target.clip = finder.castView(view, R.id.clip, "field 'clip'");
    view = finder.findRequiredView(source, R.id.iv_photo, "field 'ivPhoto'");
    target.ivPhoto = finder.castView(view, R.id.iv_photo, "field 'ivPhoto'");
    // btnBack is bound last, so any earlier failure leaves it unset and without a listener.
    view = finder.findRequiredView(source, R.id.btnBack, "field 'btnBack' and method 'doClick'");
    target.btnBack = finder.castView(view, R.id.btnBack, "field 'btnBack'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.doClick(p0);
        }
      });
  }

  /**
   * Only the fields are cleared; the two listeners stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.next = null;
    target.rl = null;
    target.clip = null;
    target.ivPhoto = null;
    target.btnBack = null;
  }
}
