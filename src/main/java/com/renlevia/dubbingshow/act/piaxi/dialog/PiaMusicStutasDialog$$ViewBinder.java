/*
 * Binds the three option TextViews of PiaMusicStutasDialog by id and clears them again on unbind.
 * findRequiredView fails with the quoted field name when the layout lacks one of the ids, so the
 * layout and the fields must stay in step.
 */
package com.renlevia.dubbingshow.act.piaxi.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renlevia.dubbingshow.R;

public class PiaMusicStutasDialog$$ViewBinder<T extends com.renlevia.dubbingshow.act.piaxi.dialog.PiaMusicStutasDialog> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.single, "field 'single'");
    target.single = finder.castView(view, R.id.single, "field 'single'");
    view = finder.findRequiredView(source, R.id.list, "field 'list'");
    target.list = finder.castView(view, R.id.list, "field 'list'");
    view = finder.findRequiredView(source, R.id.random, "field 'random'");
    target.random = finder.castView(view, R.id.random, "field 'random'");
  }

  @Override
  public void unbind(T target) {
    target.single = null;
    target.list = null;
    target.random = null;
  }
}
