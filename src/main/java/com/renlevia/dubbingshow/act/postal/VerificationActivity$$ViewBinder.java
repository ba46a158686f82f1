/*
 * Binds the verification screen's views to the activity's fields by id and sends clicks from the
 * back, question and send-code views to the activity's single click(View) method. The two text
 * inputs are only bound, with no listener. unbind clears each field that bind set.
 */
package com.renlevia.dubbingshow.act.postal;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renlevia.dubbingshow.R;

public class VerificationActivity$$ViewBinder<T extends VerificationActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails at once if the id is missing from the source layout, and the
    // description string is used in its error message.
    view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'click'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    // DebouncingOnClickListener ignores rapid repeat taps and passes only the first one to
    // doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    // The question view is stored in the field named next. All three listeners call the same
    // click, which must tell them apart by the View it receives.
    view = finder.findRequiredView(source, R.id.question, "field 'next' and method 'click'");
    target.next = finder.castView(view, R.id.question, "field 'next'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_number, "field 'etNumber'");
    target.etNumber = finder.castView(view, R.id.et_number, "field 'etNumber'");
    view = finder.findRequiredView(source, R.id.et_code, "field 'etCode'");
    target.etCode = finder.castView(view, R.id.et_code, "field 'etCode'");
    view = finder.findRequiredView(source, R.id.send_code, "field 'sendCode' and method 'click'");
    target.sendCode = finder.castView(view, R.id.send_code, "field 'sendCode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  /**
   * Nulls every field that bind assigned, so the activity keeps no references to these views after
   * unbinding.
   */
  @Override public void unbind(T target) {
    target.back = null;
    target.next = null;
    target.etNumber = null;
    target.etCode = null;
    target.sendCode = null;
  }
}
