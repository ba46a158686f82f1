/*
 * Copies five views out of an inflated layout into the package-private fields of a
 * NewCustomLiveView. If an id is absent it fails with a message naming the field. unbind clears
 * the fields again. bind must run before the view's code touches content, lowBar, scroll, hs or
 * now.
 */
package com.renlevia.dubbingshow.act.piaxi.view;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renlevia.dubbingshow.R;

public class NewCustomLiveView$$ViewBinder<T extends NewCustomLiveView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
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

  /**
   * Drops every bound reference so the target no longer holds the popup's views. The fields stay
   * null until the next bind.
   */
  @Override public void unbind(T target) {
    target.content = null;
    target.lowBar = null;
    target.scroll = null;
    target.hs = null;
    target.now = null;
  }
}
