package com.renlevia.dubbingshow.fragment.topic;

import android.view.View;

import butterknife.ButterKnife;

import com.renlevia.dubbingshow.R;

/**
 * Binds grid_view to the fragment's gridView field. findRequiredView fails if the layout lacks it.
 */
public class PostingImgFragment$$ViewBinder<T extends com.renlevia.dubbingshow.fragment.topic.PostingImgFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.grid_view, "field 'gridView'");
    target.gridView = finder.castView(view, R.id.grid_view, "field 'gridView'");
  }

  @Override
  public void unbind(T target) {
    target.gridView = null;
  }
}
