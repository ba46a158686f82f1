/*
 * Connects the comment fragment's listView field to the view with id R.id.list_view inside the
 * given source, using findRequiredView and castView, and sets the field back to null on unbind.
 */
package com.renlevia.dubbingshow.act.piaxi.view;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.renlevia.dubbingshow.R;

public class PiaXiCommentFragment$$ViewBinder<T extends PiaXiCommentFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list_view, "field 'listView'");
    target.listView = finder.castView(view, R.id.list_view, "field 'listView'");
  }

  @Override
  public void unbind(T target) {
    target.listView = null;
  }
}
