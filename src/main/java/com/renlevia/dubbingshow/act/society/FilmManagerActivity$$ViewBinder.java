/*
 * Connects FilmManagerActivity to its layout. bind finds the tabs, container and bgview views in
 * source, casts them into the activity's fields, and sends clicks on the back and add buttons to
 * the activity's doClick. unbind clears the three fields again.
 */
package com.renlevia.dubbingshow.act.society;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renlevia.dubbingshow.R;
import com.evsavio.viewsdk.slidingtabstrip.DubbingSlidingTab;

public class FilmManagerActivity$$ViewBinder<T extends com.renlevia.dubbingshow.act.society
        .FilmManagerActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is absent, so the layout must
    // contain every id used here.
    view = finder.findRequiredView(source, R.id.tabs, "field 'tabs'");
    target.tabs = finder.castView(view, R.id.tabs, "field 'tabs'");
    view = finder.findRequiredView(source, R.id.container, "field 'container'");
    target.container = finder.castView(view, R.id.container, "field 'container'");
    view = finder.findRequiredView(source, R.id.bgview, "field 'bgview'");
    target.bgview = finder.castView(view, R.id.bgview, "field 'bgview'");
    view = finder.findRequiredView(source, R.id.btnBack, "method 'doClick'");
    // DebouncingOnClickListener drops a click that arrives while an earlier one is still being
    // handled, so a fast double tap runs doClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.addfilm, "method 'doClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the field references are dropped; the click listeners set in bind stay on their views.
    target.tabs = null;
    target.container = null;
    target.bgview = null;
  }
}
