/*
 * Binds PhoneUnBindActivity's back button, number field and question button to the activity's
 * fields, and sends clicks on both buttons to its click method. bind runs when the activity calls
 * ButterKnife.bind.
 */
package com.renlevia.dubbingshow.act.mine;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renlevia.dubbingshow.R;

/**
 * Generated code from Butter Knife. Do not modify!
 */
public class PhoneUnBindActivity$$ViewBinder<T extends com.renlevia.dubbingshow.act.mine.PhoneUnBindActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'click'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    // DebouncingOnClickListener ignores further clicks until the main thread runs its next posted
    // task, so a quick double tap reaches click only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_number, "field 'etNumber'");
    target.etNumber = finder.castView(view, R.id.et_number, "field 'etNumber'");
    view = finder.findRequiredView(source, R.id.question, "field 'question' and method 'click'");
    target.question = finder.castView(view, R.id.question, "field 'question'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  /**
   * unbind only nulls the three fields and leaves the listeners on the views.
   */
  @Override public void unbind(T target) {
    target.back = null;
    target.etNumber = null;
    target.question = null;
  }
}
