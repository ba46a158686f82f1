/*
 * Binds the five layout views that CustomLiveView uses. bind looks up each id in source, casts the
 * view to the field's type and stores it on the target. unbind clears the same fields so the
 * target no longer holds the views.
 */
package com.renlevia.dubbingshow.act.piaxi.view;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renlevia.dubbingshow.R;

public class CustomLiveView$$ViewBinder<T extends CustomLiveView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent from source, naming the quoted field in its
    // message.
    view = finder.findRequiredView(source, R.id.content, "field 'content'");
    target.content = finder.castView(view, R.id.content, "field 'content'");
    view = finder.findRequiredView(source, R.id.low_bar, "field 'lowBar'");
    target.lowBar = finder.castView(view, R.id.low_bar, "field 'lowBar'");
    view = finder.findRequiredView(source, R.id.scroll, "field 'scroll'");
    target.scroll = finder.castView(view, R.id.scroll, "field 'scroll'");
    view = finder.findRequiredView(source, R.id.hs, "field 'hs'");
    target.hs = finder.castView(view, R.id.hs, "field 'hs'");
    view = finder.findRequiredView(source, R.id.now, "field 'now'");
    target.now = finder.castView(view, R.id.now, "field 'now'");
  }

  @Override public void unbind(T target) {
    target.content = null;
    target.lowBar = null;
    target.scroll = null;
    target.hs = null;
    target.now = null;
  }
}
