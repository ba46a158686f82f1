/*
 * Binds the five view fields of VideoDubbingTableActivity to the views with matching ids in the
 * source, and clears those fields again on unbind.
 */
package com.renlevia.dubbingshow.act.detail;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renlevia.dubbingshow.R;

public class VideoDubbingTableActivity$$ViewBinder<T extends com.renlevia.dubbingshow.act.detail.VideoDubbingTableActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup uses findRequiredView, so a layout that lacks any of these ids fails here instead
   * of leaving a null field. Each cast must match the type the activity declares for that field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btnBack, "field 'btnBack'");
    target.btnBack = (TextView) finder.castView(view, R.id.btnBack, "field 'btnBack'");
    view = finder.findRequiredView(source, R.id.list_view, "field 'listView'");
    target.listView = (ListView) finder.castView(view, R.id.list_view, "field 'listView'");
    view = finder.findRequiredView(source, R.id.btnReload, "field 'btnReload'");
    target.btnReload = (TextView) finder.castView(view, R.id.btnReload, "field 'btnReload'");
    view = finder.findRequiredView(source, R.id.noNetContainer, "field 'noNetContainer'");
    target.noNetContainer = (RelativeLayout) finder.castView(view, R.id.noNetContainer, "field 'noNetContainer'");
    view = finder.findRequiredView(source, R.id.loadingContainer, "field 'loadingContainer'");
    target.loadingContainer = (RelativeLayout) finder.castView(view, R.id.loadingContainer, "field 'loadingContainer'");
  }

  /**
   * Nulls exactly the fields that bind sets, so the target stops holding references to its views
   * once it is unbound.
   */
  @Override public void unbind(T target) {
    target.btnBack = null;
    target.listView = null;
    target.btnReload = null;
    target.noNetContainer = null;
    target.loadingContainer = null;
  }
}
