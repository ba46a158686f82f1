/*
 * Binds a SubtitleEditorAdapter row's role label, text editor, static content label and container
 * into its ViewHolder fields by view id, and clears them again on unbind.
 */
package com.renlevia.dubbingshow.adapter;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renlevia.dubbingshow.R;

public class SubtitleEditorAdapter$ViewHolder$$ViewBinder<T extends SubtitleEditorAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field name when the id is not in the row layout, so
    // the layout must hold all four views.
    view = finder.findRequiredView(source, R.id.role, "field 'role'");
    target.role = finder.castView(view, R.id.role, "field 'role'");
    view = finder.findRequiredView(source, R.id.content_editor, "field 'contentEditor'");
    target.contentEditor = finder.castView(view, R.id.content_editor, "field 'contentEditor'");
    view = finder.findRequiredView(source, R.id.content, "field 'content'");
    target.content = finder.castView(view, R.id.content, "field 'content'");
    view = finder.findRequiredView(source, R.id.container, "field 'container'");
    target.container = finder.castView(view, R.id.container, "field 'container'");
  }

  @Override public void unbind(T target) {
    // Nulling the fields drops the holder's references to the row's views.
    target.role = null;
    target.contentEditor = null;
    target.content = null;
    target.container = null;
  }
}
