/*
 * ButterKnife binder that fills the three fields of a SubtitleEditor1Adapter row holder from the
 * views under the given source, and clears them again on unbind. Each required lookup passes a
 * field label, so a layout without one of these ids fails at bind time, and that failure names the
 * missing field.
 */
package com.renlevia.dubbingshow.adapter;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renlevia.dubbingshow.R;

public class SubtitleEditor1Adapter$ViewHolder$$ViewBinder<T extends SubtitleEditor1Adapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.role, "field 'role'");
    target.role = finder.castView(view, R.id.role, "field 'role'");
    view = finder.findRequiredView(source, R.id.content_editor, "field 'contentEditor'");
    target.contentEditor = finder.castView(view, R.id.content_editor, "field 'contentEditor'");
    view = finder.findRequiredView(source, R.id.container, "field 'container'");
    target.container = finder.castView(view, R.id.container, "field 'container'");
  }

  @Override public void unbind(T target) {
    target.role = null;
    target.contentEditor = null;
    target.container = null;
  }
}
