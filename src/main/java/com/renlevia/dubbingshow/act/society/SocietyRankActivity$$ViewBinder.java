/*
 * Connects SocietyRankActivity's fields to its layout. bind looks up each of the four views by id,
 * casts it to the field's type and stores it on the target. It also gives the back and btnGuize
 * buttons click listeners that both call target.doClick, which tells them apart by view id. unbind
 * clears the four fields again.
 */
package com.renlevia.dubbingshow.act.society;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renlevia.dubbingshow.R;
import com.evsavio.viewsdk.slidingtabstrip.DubbingSlidingTab;

public class SocietyRankActivity$$ViewBinder<T extends SocietyRankActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws an exception naming the field if the id is not in the layout, so
    // every field set here is non-null once bind returns.
    view = (View) finder.findRequiredView(source, R.id.btnBack, "field 'btnBack' and method 'doClick'");
    target.btnBack = (TextView) finder.castView(view, R.id.btnBack, "field 'btnBack'");
    // DebouncingOnClickListener ignores a tap that arrives while an earlier click is still being
    // handled, so a fast double tap reaches doClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.doClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.btn_guize, "field 'btnGuize' and method 'doClick'");
    target.btnGuize = (TextView) finder.castView(view, R.id.btn_guize, "field 'btnGuize'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.doClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.tabs, "field 'tabs'");
    target.tabs = (DubbingSlidingTab) finder.castView(view, R.id.tabs, "field 'tabs'");
    view = (View) finder.findRequiredView(source, R.id.container, "field 'container'");
    target.container = (ViewPager) finder.castView(view, R.id.container, "field 'container'");
  }

  @Override
  public void unbind(T target) {
    // Only the field references are cleared; the click listeners attached in bind stay on the
    // views.
    target.btnBack = null;
    target.btnGuize = null;
    target.tabs = null;
    target.container = null;
  }
}
