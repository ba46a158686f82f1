// Generated code from Butter Knife. Do not modify!
package com.renlevia.dubbingshow.act.dubbing;

import android.view.View;
import com.renlevia.dubbingshow.R;
import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

public class NearActivity$$ViewBinder<T extends com.renlevia.dubbingshow.act.dubbing.NearActivity> implements ViewBinder<T> {
  /**
   * Stores the five views on the target by id; no click listener is set here, not even on btnBack
   * or btnReload.
   */
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btnBack, "field 'btnBack'");
    target.btnBack = finder.castView(view, R.id.btnBack, "field 'btnBack'");
    // The id pulltorefresh_staggeredgrid is stored in the field localList, so the field name and
    // the id do not match.
    view = finder.findRequiredView(source, R.id.pulltorefresh_staggeredgrid, "field 'localList'");
    target.localList = finder.castView(view, R.id.pulltorefresh_staggeredgrid, "field 'localList'");
    view = finder.findRequiredView(source, R.id.noNetContainer, "field 'noNetContainer'");
    target.noNetContainer = finder.castView(view, R.id.noNetContainer, "field 'noNetContainer'");
    view = finder.findRequiredView(source, R.id.loadingContainer, "field 'loadingContainer'");
    target.loadingContainer = finder.castView(view, R.id.loadingContainer, "field 'loadingContainer'");
    view = finder.findRequiredView(source, R.id.btnReload, "field 'btnReload'");
    target.btnReload = finder.castView(view, R.id.btnReload, "field 'btnReload'");
  }

  /**
   * Only the references are cleared; bind has to run again before the fields are used.
   */
  @Override public void unbind(T target) {
    target.btnBack = null;
    target.localList = null;
    target.noNetContainer = null;
    target.loadingContainer = null;
    target.btnReload = null;
  }
}
