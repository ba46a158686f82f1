/*
 * Binds the views of a CircleArticleDetailNew to its fields and click handlers through
 * ButterKnife's Finder, and clears those fields again on unbind. bind looks up each required view
 * by id and casts it where the field has a narrower type than View. It attaches debounced
 * listeners: three views call target.doClick(View), and the reply-all view calls the no-argument
 * target.onClick().
 */
package com.renlevia.dubbingshow.act.circles;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.view.CircleCommentViewCompat;
import com.renlevia.dubbingshow.view.xrecycleview.XRefreshView;

public class CircleArticleDetailNew$$ViewBinder<T extends CircleArticleDetailNew> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the field and method, and ButterKnife uses it in the error it
    // raises when the id is absent from source.
    view = finder.findRequiredView(source, R.id.btnBack, "field 'btnBack' and method 'doClick'");
    target.btnBack = finder.castView(view, R.id.btnBack, "field 'btnBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.circleCommentViewCompat, "field 'circleCommentViewCompat'");
    target.circleCommentViewCompat = finder.castView(view, R.id.circleCommentViewCompat, "field 'circleCommentViewCompat'");
    view = finder.findRequiredView(source, R.id.jump_circles, "field 'jumpCircles' and method 'doClick'");
    target.jumpCircles = finder.castView(view, R.id.jump_circles, "field 'jumpCircles'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.xrefreshview, "field 'xrefreshview'");
    target.xrefreshview = finder.castView(view, R.id.xrefreshview, "field 'xrefreshview'");
    // No cast here, because bgview and showView are plain View fields.
    view = finder.findRequiredView(source, R.id.bgview, "field 'bgview'");
    target.bgview = view;
    view = finder.findRequiredView(source, R.id.showView, "field 'showView'");
    target.showView = view;
    // No field is kept for this view; it only gets a click listener.
    view = finder.findRequiredView(source, R.id.btn_article_more, "method 'doClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClick(p0);
      }
    });
    // The listener calls the target's no-argument onClick, so the clicked view is not passed on.
    view = finder.findRequiredView(source, R.id.relpyall, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  /**
   * Only the fields are nulled; listeners set in bind stay on the views.
   */
  @Override
  public void unbind(T target) {
    target.btnBack = null;
    target.circleCommentViewCompat = null;
    target.jumpCircles = null;
    target.recyclerView = null;
    target.xrefreshview = null;
    target.bgview = null;
    target.showView = null;
  }
}
