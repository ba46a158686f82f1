/*
 * ButterKnife binder that finds the fragment's pull-to-refresh frame, load-more container and list
 * view in the inflated root view and assigns them to its package-visible fields. unbind clears
 * those fields again.
 */
package com.renlevia.dubbingshow.act.art;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.renlevia.dubbingshow.R;
import com.evsavio.viewsdk.loadmore.LoadMoreListViewContainer;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class ArtListFragment$$ViewBinder<T extends ArtListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the id is absent from the layout; the description string names the
    // field in that error.
    view = finder.findRequiredView(source, R.id.ptr_frame, "field 'ptrFrame'");
    target.ptrFrame = finder.castView(view, R.id.ptr_frame, "field 'ptrFrame'");
    view = finder.findRequiredView(source, R.id.load_more_view, "field 'load_more_view'");
    target.load_more_view = finder.castView(view, R.id.load_more_view, "field 'load_more_view'");
    view = finder.findRequiredView(source, R.id.list_view, "field 'listView'");
    target.listView = finder.castView(view, R.id.list_view, "field 'listView'");
  }

  /**
   * Nulling the references lets the views be released once the fragment's view is gone.
   */
  @Override public void unbind(T target) {
    target.ptrFrame = null;
    target.load_more_view = null;
    target.listView = null;
  }
}
