// Generated code from Butter Knife. Do not modify!
package com.renlevia.dubbingshow.act.postal;

import android.view.View;
import com.renlevia.dubbingshow.R;
import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

/**
 * Assigns eight view fields of AlipayBoundActivity and routes taps on back, complete and send_code
 * to its single click method; unbind clears all eight fields.
 */
public class AlipayBoundActivity$$ViewBinder<T extends com.renlevia.dubbingshow.act.postal.AlipayBoundActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // Three views share click(View), so the activity must branch on the passed view, for example
    // by its id, to know which one was tapped.
    view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'click'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.complete, "field 'complete' and method 'click'");
    target.complete = finder.castView(view, R.id.complete, "field 'complete'");
    // Debouncing is shared across listeners, so tapping complete and send_code in the same frame
    // delivers only the first tap.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.send_code, "field 'sendCode' and method 'click'");
    target.sendCode = finder.castView(view, R.id.send_code, "field 'sendCode'");
    // send_code gets the same listener type as the others, with no throttling beyond one click per
    // frame.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.click(p0);
        }
      });
    // Field names differ from ids here: account fills etAccount, name fills etName, et_code fills
    // etCode and et_number fills etNumber.
    view = finder.findRequiredView(source, R.id.account, "field 'etAccount'");
    target.etAccount = finder.castView(view, R.id.account, "field 'etAccount'");
    view = finder.findRequiredView(source, R.id.name, "field 'etName'");
    target.etName = finder.castView(view, R.id.name, "field 'etName'");
    // tishi is bound like the inputs, with no listener.
    view = finder.findRequiredView(source, R.id.tishi, "field 'tishi'");
    target.tishi = finder.castView(view, R.id.tishi, "field 'tishi'");
    view = finder.findRequiredView(source, R.id.et_code, "field 'etCode'");
    target.etCode = finder.castView(view, R.id.et_code, "field 'etCode'");
    view = finder.findRequiredView(source, R.id.et_number, "field 'etNumber'");
    target.etNumber = finder.castView(view, R.id.et_number, "field 'etNumber'");
  }

  @Override public void unbind(T target) {
    // Listeners set in bind are not removed; only the references go.
    target.back = null;
    target.complete = null;
    target.sendCode = null;
    target.etAccount = null;
    target.etName = null;
    target.tishi = null;
    target.etCode = null;
    target.etNumber = null;
  }
}
