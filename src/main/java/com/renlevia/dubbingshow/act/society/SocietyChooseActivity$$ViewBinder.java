// Generated code from Butter Knife. Do not modify!
package com.renlevia.dubbingshow.act.society;

import android.view.View;
import com.renlevia.dubbingshow.R;
import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

/**
 * Binds SocietyChooseActivity's titleBar, listView, load_more_view and ptrFrame from source;
 * unbind nulls them.
 */
public class SocietyChooseActivity$$ViewBinder<T extends com.renlevia.dubbingshow.act.society.SocietyChooseActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // The id looked up here is title_bar while the field is titleBar; each id must exist in source
    // or findRequiredView throws.
    view = finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'");
    target.titleBar = finder.castView(view, R.id.title_bar, "field 'titleBar'");
    view = finder.findRequiredView(source, R.id.list_view, "field 'listView'");
    target.listView = finder.castView(view, R.id.list_view, "field 'listView'");
    view = finder.findRequiredView(source, R.id.load_more_view, "field 'load_more_view'");
    target.load_more_view = finder.castView(view, R.id.load_more_view, "field 'load_more_view'");
    // ptrFrame is the last lookup, so it is assigned only when the three before it succeeded.
    view = finder.findRequiredView(source, R.id.ptr_frame, "field 'ptrFrame'");
    target.ptrFrame = finder.castView(view, R.id.ptr_frame, "field 'ptrFrame'");
  }

  /**
   * Clears the four fields in the same order bind set them.
   */
  @Override public void unbind(T target) {
    target.titleBar = null;
    target.listView = null;
    target.load_more_view = null;
    target.ptrFrame = null;
  }
}
