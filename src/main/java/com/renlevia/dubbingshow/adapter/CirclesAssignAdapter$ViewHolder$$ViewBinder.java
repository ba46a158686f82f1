/*
 * Binds the four member-row fields of CirclesAssignAdapter.ViewHolder to their views under source,
 * casting each to its declared type. A missing view stops bind with an error naming the field.
 * unbind sets the same four fields to null.
 */
package com.renlevia.dubbingshow.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renlevia.dubbingshow.R;

public class CirclesAssignAdapter$ViewHolder$$ViewBinder<T extends CirclesAssignAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.user_image, "field 'userImage'");
    target.userImage = finder.castView(view, R.id.user_image, "field 'userImage'");
    view = finder.findRequiredView(source, R.id.darenunion, "field 'darenunion'");
    target.darenunion = finder.castView(view, R.id.darenunion, "field 'darenunion'");
    view = finder.findRequiredView(source, R.id.username, "field 'username'");
    target.username = finder.castView(view, R.id.username, "field 'username'");
    view = finder.findRequiredView(source, R.id.shezhang, "field 'shezhang'");
    target.shezhang = finder.castView(view, R.id.shezhang, "field 'shezhang'");
  }

  /**
   * Mirrors bind field for field, so no view stays referenced after unbinding.
   */
  @Override public void unbind(T target) {
    target.userImage = null;
    target.darenunion = null;
    target.username = null;
    target.shezhang = null;
  }
}
