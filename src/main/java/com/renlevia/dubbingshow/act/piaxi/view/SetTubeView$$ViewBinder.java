// Generated code from Butter Knife. Do not modify!
package com.renlevia.dubbingshow.act.piaxi.view;

import android.view.View;
import com.renlevia.dubbingshow.R;
import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

/**
 * Assigns SetTubeView's ten view fields from their ids in the source and nulls all ten in unbind;
 * no click listeners are attached here.
 */
public class SetTubeView$$ViewBinder<T extends com.renlevia.dubbingshow.act.piaxi.view.SetTubeView> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // A missing id throws with the quoted description. For example, a layout lacking clear_icon
    // fails after titleTv and editText are set but before clearIcon is.
    view = finder.findRequiredView(source, R.id.title_tv, "field 'titleTv'");
    // castView returns the view typed as the field, so a layout widget of another type fails here
    // rather than at first use.
    target.titleTv = finder.castView(view, R.id.title_tv, "field 'titleTv'");
    view = finder.findRequiredView(source, R.id.edit_text, "field 'editText'");
    target.editText = finder.castView(view, R.id.edit_text, "field 'editText'");
    view = finder.findRequiredView(source, R.id.clear_icon, "field 'clearIcon'");
    target.clearIcon = finder.castView(view, R.id.clear_icon, "field 'clearIcon'");
    view = finder.findRequiredView(source, R.id.btn_search, "field 'btnSearch'");
    target.btnSearch = finder.castView(view, R.id.btn_search, "field 'btnSearch'");
    // From here on the ids are also used by GuessGameView's binder; each lookup searches only this
    // source, so the shared names do not collide.
    view = finder.findRequiredView(source, R.id.circles_detail_ptr_frame, "field 'circlesDetailPtrFrame'");
    target.circlesDetailPtrFrame = finder.castView(view, R.id.circles_detail_ptr_frame, "field 'circlesDetailPtrFrame'");
    view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
    target.listview = finder.castView(view, R.id.listview, "field 'listview'");
    view = finder.findRequiredView(source, R.id.load_more_list_view_container, "field 'loadMoreListViewContainer'");
    target.loadMoreListViewContainer = finder.castView(view, R.id.load_more_list_view_container, "field 'loadMoreListViewContainer'");
    view = finder.findRequiredView(source, R.id.btnReload, "field 'btnReload'");
    target.btnReload = finder.castView(view, R.id.btnReload, "field 'btnReload'");
    // no_data and noNetContainer are stored like the rest; this binder never changes their
    // visibility.
    view = finder.findRequiredView(source, R.id.no_data, "field 'noData'");
    target.noData = finder.castView(view, R.id.no_data, "field 'noData'");
    view = finder.findRequiredView(source, R.id.noNetContainer, "field 'noNetContainer'");
    target.noNetContainer = finder.castView(view, R.id.noNetContainer, "field 'noNetContainer'");
  }

  /**
   * unbind clears the fields in the same order and does not touch the views or their state.
   */
  @Override public void unbind(T target) {
    target.titleTv = null;
    target.editText = null;
    target.clearIcon = null;
    target.btnSearch = null;
    target.circlesDetailPtrFrame = null;
    target.listview = null;
    target.loadMoreListViewContainer = null;
    target.btnReload = null;
    target.noData = null;
    target.noNetContainer = null;
  }
}
