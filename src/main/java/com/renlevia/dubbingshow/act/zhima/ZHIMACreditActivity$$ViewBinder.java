/*
 * Connects a credit screen's views and click handling to its fields. bind looks up each view by
 * resource id, casts it into the matching target field, and attaches a click handler to the verify
 * and submit buttons. unbind clears those fields so the screen no longer references its views.
 * bind must run before any of these fields is read.
 */
package com.renlevia.dubbingshow.act.zhima;

import android.view.View;

import com.renlevia.dubbingshow.R;

public class ZHIMACreditActivity$$ViewBinder<T extends ZHIMACreditActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * Each lookup goes through findRequiredView, so a layout missing any of these ids fails during
   * binding, and the quoted description names the field in the error. The single view variable is
   * reused for every lookup.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'");
    target.titleBar = finder.castView(view, R.id.title_bar, "field 'titleBar'");
    view = finder.findRequiredView(source, R.id.rule_tv, "field 'ruleTv'");
    target.ruleTv = finder.castView(view, R.id.rule_tv, "field 'ruleTv'");
    view = finder.findRequiredView(source, R.id.zhimma_user_name_et, "field 'zhimmaUserNameEt'");
    target.zhimmaUserNameEt = finder.castView(view, R.id.zhimma_user_name_et, "field 'zhimmaUserNameEt'");
    view = finder.findRequiredView(source, R.id.zhimma_identity_et, "field 'zhimmaIdentityEt'");
    target.zhimmaIdentityEt = finder.castView(view, R.id.zhimma_identity_et, "field 'zhimmaIdentityEt'");
    view = finder.findRequiredView(source, R.id.zhimma_phone_num_et, "field 'zhimmaPhoneNumEt'");
    target.zhimmaPhoneNumEt = finder.castView(view, R.id.zhimma_phone_num_et, "field 'zhimmaPhoneNumEt'");
    // The verify button and the submit button both forward to the same viewClick. The clicked view
    // p0 is passed through, which is how that method can tell the two buttons apart.
    view = finder.findRequiredView(source, R.id.zhima_check_verify, "field 'zhimaCheckVerify' and method 'viewClick'");
    target.zhimaCheckVerify = finder.castView(view, R.id.zhima_check_verify, "field 'zhimaCheckVerify'");
    // The debouncing listener ignores a second click that arrives before the first has been
    // handled, so a quick double tap calls viewClick once.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.viewClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.zhimma_verify_code_et, "field 'zhimmaVerifyCodeEt'");
    target.zhimmaVerifyCodeEt = finder.castView(view, R.id.zhimma_verify_code_et, "field 'zhimmaVerifyCodeEt'");
    view = finder.findRequiredView(source, R.id.zhima_submit, "field 'zhimaSubmit' and method 'viewClick'");
    target.zhimaSubmit = finder.castView(view, R.id.zhima_submit, "field 'zhimaSubmit'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.viewClick(p0);
        }
      });
  }

  /**
   * Only the fields are reset to null here. The click listeners attached in bind stay on the
   * views.
   */
  @Override public void unbind(T target) {
    target.titleBar = null;
    target.ruleTv = null;
    target.zhimmaUserNameEt = null;
    target.zhimmaIdentityEt = null;
    target.zhimmaPhoneNumEt = null;
    target.zhimaCheckVerify = null;
    target.zhimmaVerifyCodeEt = null;
    target.zhimaSubmit = null;
  }
}
