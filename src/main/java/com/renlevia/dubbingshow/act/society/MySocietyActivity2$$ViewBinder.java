// Generated code from Butter Knife. Do not modify!
package com.renlevia.dubbingshow.act.society;

import android.view.View;
import com.renlevia.dubbingshow.R;
import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

/**
 * Butter Knife ViewBinder for MySocietyActivity2: bind looks up each view by its R.id in source
 * and assigns it to the target's field of the same name, and unbind clears those fields again.
 */
public class MySocietyActivity2$$ViewBinder<T extends com.renlevia.dubbingshow.act.society.MySocietyActivity2> implements ViewBinder<T> {
  /**
   * findRequiredView throws if source lacks the id, and castView throws if the view's class
   * doesn't fit the field's type, so the layout must contain all five ids before bind is called.
   */
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.titleBar, "field 'titleBar'");
    target.titleBar = finder.castView(view, R.id.titleBar, "field 'titleBar'");
    view = finder.findRequiredView(source, R.id.mysociety_lv, "field 'mysocietyLv'");
    target.mysocietyLv = finder.castView(view, R.id.mysociety_lv, "field 'mysocietyLv'");
    view = finder.findRequiredView(source, R.id.dialogBgView, "field 'dialogBgView'");
    target.dialogBgView = finder.castView(view, R.id.dialogBgView, "field 'dialogBgView'");
    view = finder.findRequiredView(source, R.id.mysociety_lv_frame, "field 'mysocietyLvFrame'");
    target.mysocietyLvFrame = finder.castView(view, R.id.mysociety_lv_frame, "field 'mysocietyLvFrame'");
    view = finder.findRequiredView(source, R.id.load_more_list_view_container, "field 'loadMoreListViewContainer'");
    target.loadMoreListViewContainer = finder.castView(view, R.id.load_more_list_view_container, "field 'loadMoreListViewContainer'");
  }

  /**
   * Nulls the fields set in bind so the target stops holding the views; bind and unbind have to
   * list the same fields.
   */
  @Override public void unbind(T target) {
    target.titleBar = null;
    target.mysocietyLv = null;
    target.dialogBgView = null;
    target.mysocietyLvFrame = null;
    target.loadMoreListViewContainer = null;
  }
}
