/*
 * Wires a TagActivity to its layout. bind looks up each of seven views by resource id in the given
 * source, casts it to the declared type, and stores it in the matching package-visible field of
 * the target. unbind clears the same fields so the activity no longer holds those views.
 */
package com.renlevia.dubbingshow.act.dubbing;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renlevia.dubbingshow.R;
import com.evsavio.viewsdk.loadmore.LoadMoreListViewContainer;

public class TagActivity$$ViewBinder<T extends TagActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws when an id is absent from source, and the quoted field name appears in
   * the message, so every id listed here must exist in the inflated layout; castView reports a
   * wrong view type the same way.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btnBack, "field 'btnBack'");
    target.btnBack = (TextView) finder.castView(view, R.id.btnBack, "field 'btnBack'");
    view = finder.findRequiredView(source, R.id.list_view, "field 'listView'");
    target.listView = (ListView) finder.castView(view, R.id.list_view, "field 'listView'");
    view = finder.findRequiredView(source, R.id.list_view_container, "field 'listViewContainer'");
    target.listViewContainer = (LoadMoreListViewContainer) finder.castView(view, R.id.list_view_container, "field 'listViewContainer'");
    view = finder.findRequiredView(source, R.id.top, "field 'top'");
    target.top = (RelativeLayout) finder.castView(view, R.id.top, "field 'top'");
    view = finder.findRequiredView(source, R.id.loadingContainer, "field 'loadingContainer'");
    target.loadingContainer = (RelativeLayout) finder.castView(view, R.id.loadingContainer, "field 'loadingContainer'");
    view = finder.findRequiredView(source, R.id.btnReload, "field 'btnReload'");
    target.btnReload = (TextView) finder.castView(view, R.id.btnReload, "field 'btnReload'");
    view = finder.findRequiredView(source, R.id.noNetContainer, "field 'noNetContainer'");
    target.noNetContainer = (RelativeLayout) finder.castView(view, R.id.noNetContainer, "field 'noNetContainer'");
  }

  /**
   * Nulls exactly the fields that bind sets; a field added to bind needs a matching line here.
   */
  @Override public void unbind(T target) {
    target.btnBack = null;
    target.listView = null;
    target.listViewContainer = null;
    target.top = null;
    target.loadingContainer = null;
    target.btnReload = null;
    target.noNetContainer = null;
  }
}
