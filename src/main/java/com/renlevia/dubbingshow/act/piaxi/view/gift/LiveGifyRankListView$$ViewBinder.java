/*
 * Connects a LiveGifyRankListView to its layout. bind looks up seven views by id and stores each
 * in the target's matching field. It routes clicks on four of them, the title, the reload button,
 * the no-network container and the no-data view, to the target's click method. unbind nulls all
 * seven fields.
 */
package com.renlevia.dubbingshow.act.piaxi.view.gift;

import android.view.View;

import butterknife.ButterKnife;

import com.renlevia.dubbingshow.R;

public class LiveGifyRankListView$$ViewBinder<T extends com.renlevia.dubbingshow.act.piaxi.view.gift.LiveGifyRankListView> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_tv, "field 'titleTv' and method 'click'");
    target.titleTv = finder.castView(view, R.id.title_tv, "field 'titleTv'");
    // A DebouncingOnClickListener drops further clicks until the main thread re-enables it, so a
    // quick double tap calls click only once.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          // click receives the tapped view, so one method can serve all four sources by checking
          // which view was passed.
          target.click(p0);
        }
      });
    // The list, the load-more container and the pull-to-refresh frame are bound without a
    // listener, so only their fields are set.
    view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
    target.listview = finder.castView(view, R.id.listview, "field 'listview'");
    view = finder.findRequiredView(source, R.id.load_more_list_view_container, "field 'loadMoreListViewContainer'");
    target.loadMoreListViewContainer = finder.castView(view, R.id.load_more_list_view_container, "field 'loadMoreListViewContainer'");
    view = finder.findRequiredView(source, R.id.circles_detail_ptr_frame, "field 'circlesDetailPtrFrame'");
    target.circlesDetailPtrFrame = finder.castView(view, R.id.circles_detail_ptr_frame, "field 'circlesDetailPtrFrame'");
    // The reload button gets the same debounced routing to click as the title.
    view = finder.findRequiredView(source, R.id.btnReload, "field 'btnReload' and method 'click'");
    target.btnReload = finder.castView(view, R.id.btnReload, "field 'btnReload'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.noNetContainer, "field 'noNetContainer' and method 'click'");
    target.noNetContainer = finder.castView(view, R.id.noNetContainer, "field 'noNetContainer'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.no_data, "field 'noData' and method 'click'");
    target.noData = finder.castView(view, R.id.no_data, "field 'noData'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.click(p0);
        }
      });
  }

  @Override
  public void unbind(T target) {
    // Clearing every field keeps the target from holding the old layout's views; the click
    // listeners set in bind stay on those views.
    target.titleTv = null;
    target.listview = null;
    target.loadMoreListViewContainer = null;
    target.circlesDetailPtrFrame = null;
    target.btnReload = null;
    target.noNetContainer = null;
    target.noData = null;
  }
}
