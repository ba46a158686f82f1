// Generated code from Butter Knife. Do not modify!
// The @OnClick ids of the source are numbers of another build; the click method is bound to the ids its switch reads.
package com.renlevia.dubbingshow.act.piaxi.view.gift;

import android.view.View;
import com.renlevia.dubbingshow.R;
import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

/**
 * Assigns seven view fields of LiveUserRankListView and sends clicks from btnReload and title_tv
 * to one method, click, which receives the tapped view.
 */
public class LiveUserRankListView$$ViewBinder<T extends com.renlevia.dubbingshow.act.piaxi.view.gift.LiveUserRankListView> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // Each lookup throws on a missing id with its quoted description, so binding stops at the
    // first id the layout lacks.
    view = finder.findRequiredView(source, R.id.load_more_list_view_container, "field 'loadMoreListViewContainer'");
    target.loadMoreListViewContainer = finder.castView(view, R.id.load_more_list_view_container, "field 'loadMoreListViewContainer'");
    view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
    target.listview = finder.castView(view, R.id.listview, "field 'listview'");
    view = finder.findRequiredView(source, R.id.circles_detail_ptr_frame, "field 'circlesDetailPtrFrame'");
    target.circlesDetailPtrFrame = finder.castView(view, R.id.circles_detail_ptr_frame, "field 'circlesDetailPtrFrame'");
    view = finder.findRequiredView(source, R.id.no_data, "field 'noData'");
    target.noData = finder.castView(view, R.id.no_data, "field 'noData'");
    // The view is looked up once and serves both the field and the listener.
    view = finder.findRequiredView(source, R.id.btnReload, "field 'btnReload' and method 'click'");
    target.btnReload = finder.castView(view, R.id.btnReload, "field 'btnReload'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          // click receives the tapped view, so telling a reload tap from a title tap has to go by
          // that view's id.
          target.click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.noNetContainer, "field 'noNetContainer'");
    target.noNetContainer = finder.castView(view, R.id.noNetContainer, "field 'noNetContainer'");
    // title_tv is a second entry into the same click method. Debouncing is shared across these
    // listeners, so a tap in the same frame as a reload tap is dropped.
    view = finder.findRequiredView(source, R.id.title_tv, "field 'titleTv' and method 'click'");
    target.titleTv = finder.castView(view, R.id.title_tv, "field 'titleTv'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.click(p0);
        }
      });
  }

  /**
   * Only the fields are cleared; both listeners stay on their views.
   */
  @Override public void unbind(T target) {
    target.loadMoreListViewContainer = null;
    target.listview = null;
    target.circlesDetailPtrFrame = null;
    target.noData = null;
    target.btnReload = null;
    target.noNetContainer = null;
    target.titleTv = null;
  }
}
