/*
 * Looks up three required views by resource id in the given source, casts each to its field's type
 * and stores it on the target activity; unbind clears the same three fields.
 */
package com.renlevia.dubbingshow.act.global;

import android.view.View;

import butterknife.ButterKnife;

import com.renlevia.dubbingshow.R;

public class DanmakuContentActivity$$ViewBinder<T extends DanmakuContentActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws, naming the field in its message, when the id is absent, so castView
    // only receives a found view.
    view = finder.findRequiredView(source, R.id.et_dan_mu_content, "field 'etDanMuContent'");
    target.etDanMuContent = finder.castView(view, R.id.et_dan_mu_content, "field 'etDanMuContent'");
    view = finder.findRequiredView(source, R.id.btn_send_dan_mu, "field 'btnSendDanMu'");
    target.btnSendDanMu = finder.castView(view, R.id.btn_send_dan_mu, "field 'btnSendDanMu'");
    view = finder.findRequiredView(source, R.id.danmakuContentRootLayout, "field 'danmakuContentRootLayout'");
    target.danmakuContentRootLayout = finder.castView(view, R.id.danmakuContentRootLayout, "field 'danmakuContentRootLayout'");
  }

  @Override public void unbind(T target) {
    // Nulling the fields drops the activity's references to the views.
    target.etDanMuContent = null;
    target.btnSendDanMu = null;
    target.danmakuContentRootLayout = null;
  }
}
