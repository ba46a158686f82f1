/*
 * Looks up each widget of the personal level screen by resource id and stores it in the matching
 * field of the PersonalLevelActivity passed in. The back button and the two images also get click
 * listeners that all call the activity's single click(View) method. The activity must be bound
 * before it touches these fields. unbind clears the same thirteen fields afterwards.
 */
package com.renlevia.dubbingshow.act.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.view.RoundImageView;

/**
 * Generic over T so that subclasses of PersonalLevelActivity can reuse this binder; every field it
 * writes is declared on PersonalLevelActivity.
 */
public class PersonalLevelActivity$$ViewBinder<T extends PersonalLevelActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the object searched for views, and finder decides how the lookup is done.
   * findRequiredView fails when an id is absent, and the quoted text names the field and method in
   * that error.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'click'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    // DebouncingOnClickListener drops a click that arrives while an earlier one is still pending,
    // so rapid taps on back run click once.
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
    view = finder.findRequiredView(source, R.id.tv_script, "field 'tvScript'");
    target.tvScript = finder.castView(view, R.id.tv_script, "field 'tvScript'");
    view = finder.findRequiredView(source, R.id.tv_perform_max, "field 'tvPerformMax'");
    target.tvPerformMax = finder.castView(view, R.id.tv_perform_max, "field 'tvPerformMax'");
    view = finder.findRequiredView(source, R.id.tv_script_max, "field 'tvScriptMax'");
    target.tvScriptMax = finder.castView(view, R.id.tv_script_max, "field 'tvScriptMax'");
    view = finder.findRequiredView(source, R.id.progressbar, "field 'progressbar'");
    target.progressbar = finder.castView(view, R.id.progressbar, "field 'progressbar'");
    view = finder.findRequiredView(source, R.id.tv_progress, "field 'tvProgress'");
    target.tvProgress = finder.castView(view, R.id.tv_progress, "field 'tvProgress'");
    view = finder.findRequiredView(source, R.id.progressbar1, "field 'progressbar1'");
    target.progressbar1 = finder.castView(view, R.id.progressbar1, "field 'progressbar1'");
    view = finder.findRequiredView(source, R.id.tv_progress1, "field 'tvProgress1'");
    target.tvProgress1 = finder.castView(view, R.id.tv_progress1, "field 'tvProgress1'");
    view = finder.findRequiredView(source, R.id.img_perform, "field 'imgPerform' and method 'click'");
    target.imgPerform = finder.castView(view, R.id.img_perform, "field 'imgPerform'");
    // All three listeners send the tapped view to the same click method, so click must tell them
    // apart by the view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.img_script, "field 'imgScript' and method 'click'");
    target.imgScript = finder.castView(view, R.id.img_script, "field 'imgScript'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  /**
   * Only the field references are cleared; the click listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.back = null;
    target.userhead = null;
    target.username = null;
    target.tvPerform = null;
    target.tvScript = null;
    target.tvPerformMax = null;
    target.tvScriptMax = null;
    target.progressbar = null;
    target.tvProgress = null;
    target.progressbar1 = null;
    target.tvProgress1 = null;
    target.imgPerform = null;
    target.imgScript = null;
  }
}
