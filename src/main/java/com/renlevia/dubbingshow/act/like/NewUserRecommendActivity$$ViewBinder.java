/*
 * Wires a NewUserRecommendActivity's views to its fields and click handler through ButterKnife.
 * bind looks up each view by id in source and casts it into the matching field. It also attaches
 * debounced click listeners that all call the target's single onClick. bind must run before the
 * activity reads these fields, and unbind later clears the four field references.
 */
package com.renlevia.dubbingshow.act.like;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renlevia.dubbingshow.R;

public class NewUserRecommendActivity$$ViewBinder<T extends NewUserRecommendActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is absent from source, and the quoted description names
    // the field in the error message; castView then casts the view to the field's declared type.
    view = finder.findRequiredView(source, R.id.state_layout, "field 'stateLayout'");
    target.stateLayout = finder.castView(view, R.id.state_layout, "field 'stateLayout'");
    view = finder.findRequiredView(source, R.id.recommend_container, "field 'recommend_container'");
    target.recommend_container = finder.castView(view, R.id.recommend_container, "field 'recommend_container'");
    view = finder.findRequiredView(source, R.id.diyiciCheck, "field 'diyiciCheck'");
    target.diyiciCheck = finder.castView(view, R.id.diyiciCheck, "field 'diyiciCheck'");
    // quitRecommend is both stored in a field and given a click listener, so this one lookup
    // serves both.
    view = finder.findRequiredView(source, R.id.quitRecommend, "field 'quitRecommend' and method 'onClick'");
    target.quitRecommend = finder.castView(view, R.id.quitRecommend, "field 'quitRecommend'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener in bind forwards to the same onClick and passes the clicked view, so that
        // view is the only thing that tells the five sources apart.
        target.onClick(p0);
      }
    });
    // diyici, shuxi, diyiciBack and recommend_back are looked up only to attach listeners; no
    // field keeps them, so unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.diyici, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.shuxi, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.diyiciBack, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.recommend_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only field references are nulled here; the listeners set in bind stay on their views.
    target.stateLayout = null;
    target.recommend_container = null;
    target.diyiciCheck = null;
    target.quitRecommend = null;
  }
}
