/*
 * Fills the gift ranking fragment's recyclerView field with the view whose id is
 * R.id.audience_list, cast through castView, and sets the field back to null on unbind.
 */
package com.renlevia.dubbingshow.act.piaxi.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.renlevia.dubbingshow.R;

public class PiaXiGiftBankFragment$$ViewBinder<T extends PiaXiGiftBankFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.audience_list, "field 'recyclerView'");
    target.recyclerView = finder.<RecyclerView>castView(view, R.id.audience_list, "field 'recyclerView'");
  }

  @Override
  public void unbind(T target) {
    target.recyclerView = null;
  }
}
