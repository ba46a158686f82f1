/*
 * Binds and unbinds the msg field of a NotConnectPopupWindow: bind looks up the required R.id.msg
 * view and casts it to TextView, and unbind clears the reference.
 */
package com.renlevia.dubbingshow.view;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renlevia.dubbingshow.R;

public class NotConnectPopupWindow$$ViewBinder<T extends NotConnectPopupWindow> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.msg, "field 'msg'");
    target.msg = (TextView) finder.castView(view, R.id.msg, "field 'msg'");
  }

  @Override public void unbind(T target) {
    target.msg = null;
  }
}
