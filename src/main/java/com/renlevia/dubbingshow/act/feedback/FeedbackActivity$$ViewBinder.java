// Generated code from Butter Knife. Do not modify!
package com.renlevia.dubbingshow.act.feedback;

import android.view.View;
import com.renlevia.dubbingshow.R;
import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

/**
 * Binds nine views into the feedback activity and sets no listeners, so clicks on btnBack,
 * btnSend, btnOpenPhoto and btnClear are handled only if the activity wires them itself.
 */
public class FeedbackActivity$$ViewBinder<T extends com.renlevia.dubbingshow.act.feedback.FeedbackActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // Each lookup throws with its description if the id is absent or the view does not fit the
    // field's type.
    view = finder.findRequiredView(source, R.id.list_view, "field 'listView'");
    target.listView = finder.castView(view, R.id.list_view, "field 'listView'");
    view = finder.findRequiredView(source, R.id.editContent, "field 'editContent'");
    target.editContent = finder.castView(view, R.id.editContent, "field 'editContent'");
    view = finder.findRequiredView(source, R.id.btnBack, "field 'btnBack'");
    target.btnBack = finder.castView(view, R.id.btnBack, "field 'btnBack'");
    view = finder.findRequiredView(source, R.id.btn_send, "field 'btnSend'");
    target.btnSend = finder.castView(view, R.id.btn_send, "field 'btnSend'");
    view = finder.findRequiredView(source, R.id.btn_open_photo, "field 'btnOpenPhoto'");
    target.btnOpenPhoto = finder.castView(view, R.id.btn_open_photo, "field 'btnOpenPhoto'");
    // The dialogBgView id feeds a field named dialog_bg; this view and rootView are stored as
    // plain Views without castView.
    view = finder.findRequiredView(source, R.id.dialogBgView, "field 'dialog_bg'");
    target.dialog_bg = view;
    view = finder.findRequiredView(source, R.id.root_view, "field 'rootView'");
    target.rootView = view;
    view = finder.findRequiredView(source, R.id.btnClear, "field 'btnClear'");
    target.btnClear = finder.castView(view, R.id.btnClear, "field 'btnClear'");
    view = finder.findRequiredView(source, R.id.tip, "field 'tip'");
    target.tip = finder.castView(view, R.id.tip, "field 'tip'");
  }

  /**
   * Nulls all nine fields.
   */
  @Override public void unbind(T target) {
    target.listView = null;
    target.editContent = null;
    target.btnBack = null;
    target.btnSend = null;
    target.btnOpenPhoto = null;
    target.dialog_bg = null;
    target.rootView = null;
    target.btnClear = null;
    target.tip = null;
  }
}
