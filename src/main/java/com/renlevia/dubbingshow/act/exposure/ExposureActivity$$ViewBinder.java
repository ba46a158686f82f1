// Generated code from Butter Knife. Do not modify!
package com.renlevia.dubbingshow.act.exposure;

import android.view.View;
import com.renlevia.dubbingshow.R;
import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

/**
 * Binds the task tip, content layout, swipe card view, box task view, load-next button and dialog
 * background into the activity, and wires load-next and back to doClick.
 */
public class ExposureActivity$$ViewBinder<T extends com.renlevia.dubbingshow.act.exposure.ExposureActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // A missing id or a view that does not fit its field throws during bind with the quoted
    // description.
    view = finder.findRequiredView(source, R.id.box_task_tip, "field 'boxTaskTip'");
    target.boxTaskTip = finder.castView(view, R.id.box_task_tip, "field 'boxTaskTip'");
    view = finder.findRequiredView(source, R.id.exposure_content_layout, "field 'exposureContentLayout'");
    target.exposureContentLayout = finder.castView(view, R.id.exposure_content_layout, "field 'exposureContentLayout'");
    view = finder.findRequiredView(source, R.id.swipeCardsView, "field 'swipeCardsView'");
    target.swipeCardsView = finder.castView(view, R.id.swipeCardsView, "field 'swipeCardsView'");
    view = finder.findRequiredView(source, R.id.exposure_box_task, "field 'exposureBoxTaskView'");
    target.exposureBoxTaskView = finder.castView(view, R.id.exposure_box_task, "field 'exposureBoxTaskView'");
    // The load-next button is both stored and routed to doClick through a debounced listener.
    view = finder.findRequiredView(source, R.id.btn_load_next_data, "field 'btnLoadNextData' and method 'doClick'");
    target.btnLoadNextData = finder.castView(view, R.id.btn_load_next_data, "field 'btnLoadNextData'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.doClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.dialogBgView, "field 'dialogBgView'");
    // Assigned without castView, because dialogBgView is a plain View and needs no cast.
    target.dialogBgView = view;
    // The back button has no field, only the listener, so unbind does not touch it.
    view = finder.findRequiredView(source, R.id.btnBack, "method 'doClick'");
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
   * Nulls the six fields; the listeners on load-next and back stay attached.
   */
  @Override public void unbind(T target) {
    target.boxTaskTip = null;
    target.exposureContentLayout = null;
    target.swipeCardsView = null;
    target.exposureBoxTaskView = null;
    target.btnLoadNextData = null;
    target.dialogBgView = null;
  }
}
