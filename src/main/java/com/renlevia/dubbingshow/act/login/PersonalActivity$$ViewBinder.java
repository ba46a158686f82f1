/*
 * Binds PersonalActivity's annotated view fields to the views in its layout and sends taps on four
 * of them to the activity's single click handler. bind finds each required view by id and casts it
 * into the matching field. For complete, head, women and men it also attaches a debouncing
 * listener that forwards to target.click. unbind nulls the same seven fields.
 */
package com.renlevia.dubbingshow.act.login;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renlevia.dubbingshow.R;

public class PersonalActivity$$ViewBinder<T extends PersonalActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each description string names the field and, where one exists, the bound method, so that a
   * missing id in source can be reported clearly.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.complete, "field 'complete' and method 'click'");
    target.complete = finder.castView(view, R.id.complete, "field 'complete'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.userhead, "field 'userhead'");
    target.userhead = finder.castView(view, R.id.userhead, "field 'userhead'");
    view = finder.findRequiredView(source, R.id.nickname, "field 'nickname'");
    target.nickname = finder.castView(view, R.id.nickname, "field 'nickname'");
    view = finder.findRequiredView(source, R.id.head, "field 'head' and method 'click'");
    target.head = finder.castView(view, R.id.head, "field 'head'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.women, "field 'women' and method 'click'");
    target.women = finder.castView(view, R.id.women, "field 'women'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.men, "field 'men' and method 'click'");
    target.men = finder.castView(view, R.id.men, "field 'men'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.dialogBgView, "field 'dialogBgView'");
    target.dialogBgView = finder.castView(view, R.id.dialogBgView, "field 'dialogBgView'");
  }

  /**
   * Only the fields are cleared; the listeners set in bind stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.complete = null;
    target.userhead = null;
    target.nickname = null;
    target.head = null;
    target.women = null;
    target.men = null;
    target.dialogBgView = null;
  }
}
