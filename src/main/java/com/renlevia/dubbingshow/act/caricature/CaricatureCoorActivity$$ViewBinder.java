// Generated code from Butter Knife. Do not modify!
package com.renlevia.dubbingshow.act.caricature;

import android.view.View;
import com.renlevia.dubbingshow.R;
import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

/**
 * Connects views of a CaricatureCoorActivity layout to the activity's fields and sends their
 * clicks to its doClick method. bind looks up each id in source through the Finder, casts the view
 * to the field's type and stores it. Six of the ten views (btnBack, view, title, img, addRole,
 * cancel) also get a listener that passes the clicked View to target.doClick, so doClick must tell
 * them apart by id. bind has to run after the layout exists, and unbind clears the same ten
 * fields.
 */
public class CaricatureCoorActivity$$ViewBinder<T extends com.renlevia.dubbingshow.act.caricature.CaricatureCoorActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws IllegalStateException when the id is not found in source. The quoted
    // string is used only in that error message, to name the field and method that needed the
    // view.
    view = finder.findRequiredView(source, R.id.btnBack, "field 'btnBack' and method 'doClick'");
    target.btnBack = finder.castView(view, R.id.btnBack, "field 'btnBack'");
    // DebouncingOnClickListener drops a click that arrives while an earlier click from any such
    // listener is still waiting to be re-enabled on the main thread. Rapid taps therefore reach
    // doClick only once.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.doClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.lv, "field 'lv'");
    target.lv = finder.castView(view, R.id.lv, "field 'lv'");
    view = finder.findRequiredView(source, R.id.view, "field 'view' and method 'doClick'");
    // The view is stored without castView because the field takes a plain View. A missing id still
    // throws.
    target.view = view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.doClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.title, "field 'title' and method 'doClick'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.doClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.title_count, "field 'titleCount'");
    target.titleCount = finder.castView(view, R.id.title_count, "field 'titleCount'");
    view = finder.findRequiredView(source, R.id.img, "field 'img' and method 'doClick'");
    target.img = finder.castView(view, R.id.img, "field 'img'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.doClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.add_role, "field 'addRole' and method 'doClick'");
    target.addRole = finder.castView(view, R.id.add_role, "field 'addRole'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.doClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.processtext, "field 'uploadText'");
    target.uploadText = finder.castView(view, R.id.processtext, "field 'uploadText'");
    view = finder.findRequiredView(source, R.id.uploadContainer, "field 'uploadContainer'");
    target.uploadContainer = finder.castView(view, R.id.uploadContainer, "field 'uploadContainer'");
    view = finder.findRequiredView(source, R.id.cancel, "field 'cancel' and method 'doClick'");
    target.cancel = finder.castView(view, R.id.cancel, "field 'cancel'");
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
   * Only the fields are cleared; the click listeners set in bind stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.btnBack = null;
    target.lv = null;
    target.view = null;
    target.title = null;
    target.titleCount = null;
    target.img = null;
    target.addRole = null;
    target.uploadText = null;
    target.uploadContainer = null;
    target.cancel = null;
  }
}
