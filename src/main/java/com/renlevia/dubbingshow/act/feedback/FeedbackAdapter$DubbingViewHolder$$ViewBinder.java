/*
 * Binds the nine view fields of a service-message row holder to views found by resource id, and
 * clears them again. bind looks up each required view in the given source through the finder and
 * casts it to the field's type. unbind sets the same nine fields back to null.
 */
package com.renlevia.dubbingshow.act.feedback;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.view.ListViewCompat;
import com.renlevia.dubbingshow.view.MutableImageView;
import com.renlevia.dubbingshow.view.RoundImageView;

public class FeedbackAdapter$DubbingViewHolder$$ViewBinder<T extends FeedbackAdapter.DubbingViewHolder>
    implements ButterKnife.ViewBinder<T> {
  /**
   * Each field is filled by a find-then-cast pair. A missing id makes findRequiredView fail rather
   * than leave the field null, and the quoted field name is what the finder reports. The ids
   * list_tip and chat_image fill the fields tip and imageView.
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
    view = finder.findRequiredView(source, R.id.btn_function, "field 'btnFunction'");
    target.btnFunction = finder.castView(view, R.id.btn_function, "field 'btnFunction'");
    view = finder.findRequiredView(source, R.id.list_view, "field 'listView'");
    target.listView = finder.castView(view, R.id.list_view, "field 'listView'");
    view = finder.findRequiredView(source, R.id.list_tip, "field 'tip'");
    target.tip = finder.castView(view, R.id.list_tip, "field 'tip'");
    view = finder.findRequiredView(source, R.id.chat_image, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.chat_image, "field 'imageView'");
    view = finder.findRequiredView(source, R.id.text_content_layout, "field 'textContentLayout'");
    target.textContentLayout = finder.castView(view, R.id.text_content_layout, "field 'textContentLayout'");
  }

  /**
   * Nulls each field that bind set, so the holder no longer references the row's views.
   */
  @Override public void unbind(T target) {
    target.time = null;
    target.name = null;
    target.head = null;
    target.content = null;
    target.btnFunction = null;
    target.listView = null;
    target.tip = null;
    target.imageView = null;
    target.textContentLayout = null;
  }
}
