/*
 * Binds the five view fields of a user-message row holder (time, name, head, content and
 * imageView) from a row view by resource id, and nulls them on unbind. It has none of the service
 * row's button, option list, tip or text layout.
 */
package com.renlevia.dubbingshow.act.feedback;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.view.MutableImageView;
import com.renlevia.dubbingshow.view.RoundImageView;

public class FeedbackAdapter$ViewHolder$$ViewBinder<T extends FeedbackAdapter.ViewHolder>
    implements ButterKnife.ViewBinder<T> {
  /**
   * The chat_image id fills the imageView field. A missing id makes findRequiredView fail instead
   * of leaving a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.time, "field 'time'");
    target.time = finder.castView(view, R.id.time, "field 'time'");
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.head, "field 'head'");
    target.head = finder.castView(view, R.id.head, "field 'head'");
    view = finder.findRequiredView(source, R.id.content, "field 'content'");
    target.content = finder.castView(view, R.id.content, "field 'content'");
    view = finder.findRequiredView(source, R.id.chat_image, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.chat_image, "field 'imageView'");
  }

  @Override public void unbind(T target) {
    target.time = null;
    target.name = null;
    target.head = null;
    target.content = null;
    target.imageView = null;
  }
}
