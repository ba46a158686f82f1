// Generated code from Butter Knife. Do not modify!
package com.renlevia.dubbingshow.act.caricature;

import android.view.View;
import com.renlevia.dubbingshow.R;
import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

/**
 * Stores ten views found in source, each cast to its field's type, on a DiffuseSoundHotFragment;
 * unbind resets those ten fields to null. No click or item listeners are set here, so both reload
 * buttons and the lists only respond once the fragment wires them itself. Every id is required: a
 * missing or wrongly typed view throws IllegalStateException and stops binding at that point.
 */
public class DiffuseSoundHotFragment$$ViewBinder<T extends com.renlevia.dubbingshow.act.caricature.DiffuseSoundHotFragment> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.icon, "field 'icon'");
    target.icon = finder.castView(view, R.id.icon, "field 'icon'");
    // btnReload and btnReload1, like noNetContainer and noNetContainer1, are distinct ids, and
    // both pairs must exist in the layout.
    view = finder.findRequiredView(source, R.id.btnReload, "field 'btnReload'");
    target.btnReload = finder.castView(view, R.id.btnReload, "field 'btnReload'");
    view = finder.findRequiredView(source, R.id.noNetContainer, "field 'noNetContainer'");
    target.noNetContainer = finder.castView(view, R.id.noNetContainer, "field 'noNetContainer'");
    view = finder.findRequiredView(source, R.id.btnReload1, "field 'btnReload1'");
    target.btnReload1 = finder.castView(view, R.id.btnReload1, "field 'btnReload1'");
    view = finder.findRequiredView(source, R.id.noNetContainer1, "field 'noNetContainer1'");
    target.noNetContainer1 = finder.castView(view, R.id.noNetContainer1, "field 'noNetContainer1'");
    view = finder.findRequiredView(source, R.id.loadingContainer, "field 'loadingContainer'");
    target.loadingContainer = finder.castView(view, R.id.loadingContainer, "field 'loadingContainer'");
    view = finder.findRequiredView(source, R.id.ptr_frame, "field 'ptrFrame'");
    target.ptrFrame = finder.castView(view, R.id.ptr_frame, "field 'ptrFrame'");
    // listView and recyclerView are both required lookups, so the layout must contain both ids.
    view = finder.findRequiredView(source, R.id.list_view, "field 'listView'");
    target.listView = finder.castView(view, R.id.list_view, "field 'listView'");
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.load_more_view, "field 'loadMoreView'");
    target.loadMoreView = finder.castView(view, R.id.load_more_view, "field 'loadMoreView'");
  }

  /**
   * Fields are cleared in the same order bind set them.
   */
  @Override public void unbind(T target) {
    target.icon = null;
    target.btnReload = null;
    target.noNetContainer = null;
    target.btnReload1 = null;
    target.noNetContainer1 = null;
    target.loadingContainer = null;
    target.ptrFrame = null;
    target.listView = null;
    target.recyclerView = null;
    target.loadMoreView = null;
  }
}
