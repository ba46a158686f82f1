/*
 * Fills the fragment's five bound view fields from a root view and clears them again. bind looks
 * up each id with findRequiredView and casts it to the field's type with castView; the quoted
 * field name is used in the error if an id is missing. unbind sets the same five fields back to
 * null, so it must list exactly the fields bind assigns.
 */
package com.renlevia.dubbingshow.act.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.view.xrecycleview.XRefreshView;

public class TopicFragment$$ViewBinder<T extends com.renlevia.dubbingshow.act.home.TopicFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Reused for every lookup: each pair of lines finds one required view by id and stores it,
    // cast, in the matching target field.
    View view;
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.xrefreshview, "field 'xrefreshview'");
    target.xrefreshview = finder.castView(view, R.id.xrefreshview, "field 'xrefreshview'");
    view = finder.findRequiredView(source, R.id.btnReload, "field 'btnReload'");
    target.btnReload = finder.castView(view, R.id.btnReload, "field 'btnReload'");
    view = finder.findRequiredView(source, R.id.noNetContainer, "field 'noNetContainer'");
    target.noNetContainer = finder.castView(view, R.id.noNetContainer, "field 'noNetContainer'");
    view = finder.findRequiredView(source, R.id.loadingContainer, "field 'loadingContainer'");
    target.loadingContainer = finder.castView(view, R.id.loadingContainer, "field 'loadingContainer'");
  }

  @Override
  public void unbind(T target) {
    target.recyclerView = null;
    target.xrefreshview = null;
    target.btnReload = null;
    target.noNetContainer = null;
    target.loadingContainer = null;
  }
}
