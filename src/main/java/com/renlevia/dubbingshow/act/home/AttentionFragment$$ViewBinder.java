/*
 * Fills and clears the two annotated view fields of an AttentionFragment. bind looks up each id in
 * the inflated view, casts it and stores it in the target's field. A missing id fails with the
 * quoted field description.
 */
package com.renlevia.dubbingshow.act.home;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.view.MusicPlayView;

public class AttentionFragment$$ViewBinder<T extends AttentionFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.layout_content, "field 'layoutContent'");
    target.layoutContent = finder.castView(view, R.id.layout_content, "field 'layoutContent'");
    view = finder.findRequiredView(source, R.id.musicPlayView, "field 'musicPlayView'");
    target.musicPlayView = finder.castView(view, R.id.musicPlayView, "field 'musicPlayView'");
  }

  @Override
  public void unbind(T target) {
    // Nulling both fields drops the fragment's references to the old view tree, so later code must
    // check these fields for null.
    target.layoutContent = null;
    target.musicPlayView = null;
  }
}
