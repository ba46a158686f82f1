/*
 * Generated-style ButterKnife binder that looks up the activity's back button, tab strip, pager
 * and a plain view by layout id and stores them in the target's fields. It routes back-button
 * clicks through a debouncing listener to the activity's doClick. unbind clears the same four
 * fields.
 */
package com.renlevia.dubbingshow.act.caricature;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renlevia.dubbingshow.R;
import com.evsavio.viewsdk.slidingtabstrip.DubbingSlidingTab;

public class DiffuseSoundActivity$$ViewBinder<T extends DiffuseSoundActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A required lookup means a layout missing btnBack fails binding with this description, rather
    // than leaving the field null.
    view = finder.findRequiredView(source, R.id.btnBack, "field 'btnBack' and method 'doClick'");
    target.btnBack = finder.castView(view, R.id.btnBack, "field 'btnBack'");
    // The debouncing listener ignores clicks that arrive too soon after one just handled, so a
    // double tap calls doClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.doClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tabs, "field 'tabs'");
    target.tabs = finder.castView(view, R.id.tabs, "field 'tabs'");
    view = finder.findRequiredView(source, R.id.container, "field 'container'");
    target.container = finder.castView(view, R.id.container, "field 'container'");
    view = finder.findRequiredView(source, R.id.view, "field 'view'");
    // No cast is needed because the field is declared as a plain View.
    target.view = view;
  }

  /**
   * Nulling the fields drops the activity's references to the inflated views.
   */
  @Override public void unbind(T target) {
    target.btnBack = null;
    target.tabs = null;
    target.container = null;
    target.view = null;
  }
}
