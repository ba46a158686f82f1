/*
 * Wires the apply screen's layout into its activity. bind looks up each view by resource id in the
 * given source, casts it to the field's type and stores it on the target. For eight of the views
 * it also installs a click listener that forwards to the target's single click method. unbind
 * clears the same fields. bind must run after the layout has been set, because every lookup is
 * required, and before any bound field is read.
 */
package com.renlevia.dubbingshow.act.society;

import android.view.View;

import butterknife.ButterKnife;

import com.renlevia.dubbingshow.R;

/**
 * T is bounded to the activity so the binder can write its package-private fields and call its
 * click method directly, which needs this class to sit in the same package.
 */
public class SocietyApplyActivity$$ViewBinder<T extends com.renlevia.dubbingshow.act.society.SocietyApplyActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local holds each looked-up view in turn and is reassigned before every use, so each
    // listener goes on the view found just before it.
    View view;
    // findRequiredView fails with an error carrying this description when the id is absent from
    // the layout, so a missing id stops binding instead of leaving a null field; the text names
    // both the field and the click method bound to this id.
    view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'click'");
    // castView checks the view against the field's declared type, here a TextView, and reports a
    // mismatch using the field name.
    target.back = finder.castView(view, R.id.back, "field 'back'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          // All click-bound views share this one handler; the activity tells them apart by view
          // id.
          target.click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.complete, "field 'complete' and method 'click'");
    target.complete = finder.castView(view, R.id.complete, "field 'complete'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.click(p0);
        }
      });
    // Ids bound without a method only get their field set; add1, add, filmRl, sourceRl, linear,
    // btnReload and the two status containers get no listener from this binder.
    view = finder.findRequiredView(source, R.id.userHead, "field 'userHeadView'");
    target.userHeadView = finder.castView(view, R.id.userHead, "field 'userHeadView'");
    view = finder.findRequiredView(source, R.id.darenunion, "field 'darenunion'");
    target.darenunion = finder.castView(view, R.id.darenunion, "field 'darenunion'");
    view = finder.findRequiredView(source, R.id.username, "field 'username'");
    target.username = finder.castView(view, R.id.username, "field 'username'");
    view = finder.findRequiredView(source, R.id.remark, "field 'remark'");
    target.remark = finder.castView(view, R.id.remark, "field 'remark'");
    view = finder.findRequiredView(source, R.id.content, "field 'content'");
    target.content = finder.castView(view, R.id.content, "field 'content'");
    view = finder.findRequiredView(source, R.id.bg_img1, "field 'bgImg1' and method 'click'");
    target.bgImg1 = finder.castView(view, R.id.bg_img1, "field 'bgImg1'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.delete_film, "field 'deleteFilm' and method 'click'");
    target.deleteFilm = finder.castView(view, R.id.delete_film, "field 'deleteFilm'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.add1, "field 'add1'");
    target.add1 = finder.castView(view, R.id.add1, "field 'add1'");
    view = finder.findRequiredView(source, R.id.film_rl, "field 'filmRl'");
    target.filmRl = finder.castView(view, R.id.film_rl, "field 'filmRl'");
    view = finder.findRequiredView(source, R.id.bg_rl1, "field 'bgRl1' and method 'click'");
    target.bgRl1 = finder.castView(view, R.id.bg_rl1, "field 'bgRl1'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.bg_img2, "field 'bgImg2' and method 'click'");
    target.bgImg2 = finder.castView(view, R.id.bg_img2, "field 'bgImg2'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.delete_source, "field 'deleteSource' and method 'click'");
    target.deleteSource = finder.castView(view, R.id.delete_source, "field 'deleteSource'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.add, "field 'add'");
    target.add = finder.castView(view, R.id.add, "field 'add'");
    view = finder.findRequiredView(source, R.id.source_rl, "field 'sourceRl'");
    target.sourceRl = finder.castView(view, R.id.source_rl, "field 'sourceRl'");
    view = finder.findRequiredView(source, R.id.bg_rl2, "field 'bgRl2' and method 'click'");
    target.bgRl2 = finder.castView(view, R.id.bg_rl2, "field 'bgRl2'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.linear, "field 'linear'");
    target.linear = finder.castView(view, R.id.linear, "field 'linear'");
    view = finder.findRequiredView(source, R.id.btnReload, "field 'btnReload'");
    target.btnReload = finder.castView(view, R.id.btnReload, "field 'btnReload'");
    view = finder.findRequiredView(source, R.id.noNetContainer, "field 'noNetContainer'");
    target.noNetContainer = finder.castView(view, R.id.noNetContainer, "field 'noNetContainer'");
    view = finder.findRequiredView(source, R.id.loadingContainer, "field 'loadingContainer'");
    target.loadingContainer = finder.castView(view, R.id.loadingContainer, "field 'loadingContainer'");
  }

  /**
   * Nulls all twenty-one fields set by bind but leaves the click listeners on the views
   * themselves; after this the activity must not touch any bound field.
   */
  @Override
  public void unbind(T target) {
    target.back = null;
    target.complete = null;
    target.userHeadView = null;
    target.darenunion = null;
    target.username = null;
    target.remark = null;
    target.content = null;
    target.bgImg1 = null;
    target.deleteFilm = null;
    target.add1 = null;
    target.filmRl = null;
    target.bgRl1 = null;
    target.bgImg2 = null;
    target.deleteSource = null;
    target.add = null;
    target.sourceRl = null;
    target.bgRl2 = null;
    target.linear = null;
    target.btnReload = null;
    target.noNetContainer = null;
    target.loadingContainer = null;
  }
}
