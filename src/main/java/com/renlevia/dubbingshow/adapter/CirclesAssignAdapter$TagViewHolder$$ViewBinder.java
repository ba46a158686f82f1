/*
 * Fills TagViewHolder.assignTag from the assign_tag view under source, failing with a message
 * naming the field if it is absent or of the wrong type; unbind nulls it.
 */
package com.renlevia.dubbingshow.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renlevia.dubbingshow.R;

public class CirclesAssignAdapter$TagViewHolder$$ViewBinder<T extends CirclesAssignAdapter.TagViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.assign_tag, "field 'assignTag'");
    target.assignTag = finder.castView(view, R.id.assign_tag, "field 'assignTag'");
  }

  @Override public void unbind(T target) {
    target.assignTag = null;
  }
}
