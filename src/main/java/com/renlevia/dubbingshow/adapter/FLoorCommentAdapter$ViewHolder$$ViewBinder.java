/*
 * Looks up four views by id in a source object, casts them and stores them in the matching fields
 * of the view holder. A later unbind nulls those same fields, so the holder no longer keeps those
 * views.
 */
package com.renlevia.dubbingshow.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.view.ExtendCommentView;

public class FLoorCommentAdapter$ViewHolder$$ViewBinder<T extends FLoorCommentAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // ButterKnife's findRequiredView throws, naming the field, when the id is missing from source,
    // so a layout without any of these ids stops binding there.
    view = finder.findRequiredView(source, R.id.username, "field 'username'");
    target.username = finder.castView(view, R.id.username, "field 'username'");
    view = finder.findRequiredView(source, R.id.time, "field 'time'");
    target.time = finder.castView(view, R.id.time, "field 'time'");
    view = finder.findRequiredView(source, R.id.more, "field 'more'");
    target.more = finder.castView(view, R.id.more, "field 'more'");
    view = finder.findRequiredView(source, R.id.extendCommentView, "field 'extendCommentView'");
    target.extendCommentView = finder.castView(view, R.id.extendCommentView, "field 'extendCommentView'");
  }

  @Override public void unbind(T target) {
    target.username = null;
    target.time = null;
    target.more = null;
    target.extendCommentView = null;
  }
}
