/*
 * Binds five views of the reward list screen, the grid, title bar, content container, count label
 * and load-more container, to the activity's fields by id. No listeners are attached, and unbind
 * clears each field again.
 */
package com.renlevia.dubbingshow.act.reward;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.view.TitleBar;
import com.evsavio.viewsdk.loadmore.GridViewWithHeaderAndFooter;
import com.evsavio.viewsdk.loadmore.LoadMoreGridViewContainer;

public class RewardListActivity$$ViewBinder<T extends RewardListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup fails if its id is missing. The cast uses the field's declared type.
    view = finder.findRequiredView(source, R.id.grid_view, "field 'gridView'");
    target.gridView = finder.castView(view, R.id.grid_view, "field 'gridView'");
    view = finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'");
    target.titleBar = finder.castView(view, R.id.title_bar, "field 'titleBar'");
    view = finder.findRequiredView(source, R.id.content, "field 'contentView'");
    target.contentView = finder.castView(view, R.id.content, "field 'contentView'");
    view = finder.findRequiredView(source, R.id.reward_count_tv, "field 'rewardCount'");
    target.rewardCount = finder.castView(view, R.id.reward_count_tv, "field 'rewardCount'");
    view = finder.findRequiredView(source, R.id.load_more_view, "field 'loadMoreView'");
    target.loadMoreView = finder.castView(view, R.id.load_more_view, "field 'loadMoreView'");
  }

  /**
   * Nulls all five bound fields.
   */
  @Override public void unbind(T target) {
    target.gridView = null;
    target.titleBar = null;
    target.contentView = null;
    target.rewardCount = null;
    target.loadMoreView = null;
  }
}
