// Generated code from Butter Knife. Do not modify!
package com.renlevia.dubbingshow.act.like;

import android.view.View;
import com.renlevia.dubbingshow.R;
import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

public class GuessDetailFragment$$ViewBinder<T extends com.renlevia.dubbingshow.act.like.GuessDetailFragment> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recyclerViewpager, "field 'recyclerViewPager'");
    target.recyclerViewPager = finder.castView(view, R.id.recyclerViewpager, "field 'recyclerViewPager'");
    view = finder.findRequiredView(source, R.id.no_data_container, "field 'noDataContainer'");
    target.noDataContainer = finder.castView(view, R.id.no_data_container, "field 'noDataContainer'");
  }

  @Override public void unbind(T target) {
    target.recyclerViewPager = null;
    target.noDataContainer = null;
  }
}
