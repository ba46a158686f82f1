/*
 * Connects a SocietyLevelActivity's view fields to views looked up by id in a source, and sends
 * clicks on the back button and the perform image to the target's click method. bind resolves each
 * required view, casts it to the field's type and assigns it. unbind clears the same nine fields.
 */
package com.renlevia.dubbingshow.act.society;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renlevia.dubbingshow.R;

public class SocietyLevelActivity$$ViewBinder<T extends SocietyLevelActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required, so bind throws at the first id that the source lacks; call it only
   * once the layout holding these ids is in place.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'click'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    // The debouncing listener drops a click that comes right after another, so a fast double tap
    // calls click once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.userhead, "field 'userhead'");
    target.userhead = finder.castView(view, R.id.userhead, "field 'userhead'");
    view = finder.findRequiredView(source, R.id.username, "field 'username'");
    target.username = finder.castView(view, R.id.username, "field 'username'");
    view = finder.findRequiredView(source, R.id.tv_perform, "field 'tvPerform'");
    target.tvPerform = finder.castView(view, R.id.tv_perform, "field 'tvPerform'");
    view = finder.findRequiredView(source, R.id.progressbar, "field 'progressbar'");
    target.progressbar = finder.castView(view, R.id.progressbar, "field 'progressbar'");
    view = finder.findRequiredView(source, R.id.tv_progress, "field 'tvProgress'");
    target.tv_progress = finder.castView(view, R.id.tv_progress, "field 'tvProgress'");
    view = finder.findRequiredView(source, R.id.tv_perform_max, "field 'tvPerformMax'");
    target.tvPerformMax = finder.castView(view, R.id.tv_perform_max, "field 'tvPerformMax'");
    view = finder.findRequiredView(source, R.id.second, "field 'second'");
    target.second = finder.castView(view, R.id.second, "field 'second'");
    // The same click method serves both views, so it tells them apart by the view it receives.
    view = finder.findRequiredView(source, R.id.img_perform, "field 'imgPerform' and method 'click'");
    target.imgPerform = finder.castView(view, R.id.img_perform, "field 'imgPerform'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  /**
   * Nulling the fields drops the target's references to the views, so it should not touch them
   * after this call.
   */
  @Override public void unbind(T target) {
    target.back = null;
    target.userhead = null;
    target.username = null;
    target.tvPerform = null;
    target.progressbar = null;
    target.tv_progress = null;
    target.tvPerformMax = null;
    target.second = null;
    target.imgPerform = null;
  }
}
