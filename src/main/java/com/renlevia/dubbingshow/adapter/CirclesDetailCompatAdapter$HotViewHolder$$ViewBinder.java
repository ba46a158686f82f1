/*
 * Looks up the required hotTopic view in the source passed to bind and stores it in the holder's
 * hotTopic field; unbind sets that field to null so the holder drops the view.
 */
package com.renlevia.dubbingshow.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renlevia.dubbingshow.R;

public class CirclesDetailCompatAdapter$HotViewHolder$$ViewBinder<T extends CirclesDetailCompatAdapter.HotViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.hotTopic, "field 'hotTopic'");
    target.hotTopic = finder.castView(view, R.id.hotTopic, "field 'hotTopic'");
  }

  @Override public void unbind(T target) {
    target.hotTopic = null;
  }
}
