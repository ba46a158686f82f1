package com.renlevia.dubbingshow.act.login;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renlevia.dubbingshow.R;

public class RegisterActivity$$ViewBinder<T extends RegisterActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.et_number, "field 'etNumber'");
    target.etNumber = finder.castView(view, R.id.et_number, "field 'etNumber'");
    view = finder.findRequiredView(source, R.id.et_password, "field 'etPassword'");
    target.etPassword = finder.castView(view, R.id.et_password, "field 'etPassword'");
    view = finder.findRequiredView(source, R.id.tv_login, "field 'tvLogin' and method 'click'");
    target.tvLogin = finder.castView(view, R.id.tv_login, "field 'tvLogin'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.forget_psw, "field 'forgetPsw'");
    target.forgetPsw = finder.castView(view, R.id.forget_psw, "field 'forgetPsw'");
    view = finder.findRequiredView(source, R.id.no_accounts, "field 'noAccounts'");
    target.noAccounts = finder.castView(view, R.id.no_accounts, "field 'noAccounts'");
    view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'click'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.to_register, "field 'toRegister'");
    target.toRegister = finder.castView(view, R.id.to_register, "field 'toRegister'");
    view = finder.findRequiredView(source, R.id.clean, "field 'clean' and method 'click'");
    target.clean = finder.castView(view, R.id.clean, "field 'clean'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_account, "field 'rlAccount'");
    target.rlAccount = finder.castView(view, R.id.rl_account, "field 'rlAccount'");
    view = finder.findRequiredView(source, R.id.et_code, "field 'etCode'");
    target.etCode = finder.castView(view, R.id.et_code, "field 'etCode'");
    view = finder.findRequiredView(source, R.id.send_code, "field 'sendCode' and method 'click'");
    target.sendCode = finder.castView(view, R.id.send_code, "field 'sendCode'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.to_apply_code, "field 'toApplyCode'");
    target.toApplyCode = finder.castView(view, R.id.to_apply_code, "field 'toApplyCode'");
    view = finder.findRequiredView(source, R.id.login_eye_tv, "field 'loginEyeTv' and method 'click'");
    target.loginEyeTv = finder.castView(view, R.id.login_eye_tv, "field 'loginEyeTv'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.line, "field 'line'");
    target.line = view;
  }

  @Override public void unbind(T target) {
    target.title = null;
    target.etNumber = null;
    target.etPassword = null;
    target.tvLogin = null;
    target.forgetPsw = null;
    target.noAccounts = null;
    target.back = null;
    target.toRegister = null;
    target.clean = null;
    target.rlAccount = null;
    target.etCode = null;
    target.sendCode = null;
    target.toApplyCode = null;
    target.loginEyeTv = null;
    target.line = null;
  }
}
