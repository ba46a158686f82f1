/*
 * Binds the tab group and dialog background of DubbingNoviceActivity and sends clicks on the back
 * button and the graduation container to the activity's doClick. The clickable views get no
 * fields, so unbind clears only two references.
 */
package com.renlevia.dubbingshow.act.novice;

import android.view.View;
import android.widget.RadioGroup;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renlevia.dubbingshow.R;

public class DubbingNoviceActivity$$ViewBinder<T extends DubbingNoviceActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.novice_tab, "field 'noviceTab'");
    target.noviceTab = finder.castView(view, R.id.novice_tab, "field 'noviceTab'");
    view = finder.findRequiredView(source, R.id.dialogBgView, "field 'dialogBg'");
    // No cast here, since the field takes the view as a plain View.
    target.dialogBg = view;
    view = finder.findRequiredView(source, R.id.btnBack, "method 'doClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Both listeners call the same method, which receives the tapped view and can tell the two
        // apart by it.
        target.doClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.novice_graduation_container, "method 'doClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.noviceTab = null;
    target.dialogBg = null;
  }
}
