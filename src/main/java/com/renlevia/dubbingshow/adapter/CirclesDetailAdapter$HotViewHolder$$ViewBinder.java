/*
 * Binds the hotTopic TextView of a CirclesDetailAdapter.HotViewHolder through ButterKnife's
 * Finder, and clears the field again on unbind.
 */
package com.renlevia.dubbingshow.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renlevia.dubbingshow.R;

public class CirclesDetailAdapter$HotViewHolder$$ViewBinder<T extends CirclesDetailAdapter.HotViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view = (View) finder.findRequiredView(source, R.id.hotTopic, "field 'hotTopic'");
    target.hotTopic = (TextView) finder.castView(view, R.id.hotTopic, "field 'hotTopic'");

  }

  /**
   * Drops the view reference so the holder no longer points at the bound view.
   */
  @Override public void unbind(T target) {
    target.hotTopic = null;
  }
}
