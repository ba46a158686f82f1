/*
 * Looks up the views of a search screen by id, casts them and stores them in fields of a
 * CirclesArticleSearchActivity, and routes clicks on two buttons to its doClick method through
 * ButterKnife's Finder. The fields are set only after bind runs, and unbind clears all four
 * fields.
 */
package com.renlevia.dubbingshow.act.circles;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.view.CustomEditText;
import com.evsavio.viewsdk.loadmore.LoadMoreListViewContainer;

public class CirclesArticleSearchActivity$$ViewBinder<T extends CirclesArticleSearchActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted description names the field in ButterKnife's error when no view with this id
    // exists in source.
    view = finder.findRequiredView(source, R.id.et_key_word, "field 'etKeyWord'");
    target.etKeyWord = (CustomEditText) finder.castView(view, R.id.et_key_word, "field 'etKeyWord'");
    view = finder.findRequiredView(source, R.id.search_empty_view, "field 'searchEmptyView'");
    target.searchEmptyView = (LinearLayout) finder.castView(view, R.id.search_empty_view, "field 'searchEmptyView'");
    view = finder.findRequiredView(source, R.id.circles_hot_articles_lv, "field 'circlesHotArticlesLv'");
    target.circlesHotArticlesLv = (ListView) finder.castView(view, R.id.circles_hot_articles_lv, "field 'circlesHotArticlesLv'");
    view = finder.findRequiredView(source, R.id.load_more_list_view_container, "field 'loadMoreListViewContainer'");
    target.loadMoreListViewContainer = (LoadMoreListViewContainer) finder.castView(view, R.id.load_more_list_view_container, "field 'loadMoreListViewContainer'");
    view = finder.findRequiredView(source, R.id.btnBack, "method 'doClick'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.doClick(p0);
      }
    });
    // Both buttons share one handler, so doClick must tell them apart by the view it receives.
    view = finder.findRequiredView(source, R.id.btnSearch, "method 'doClick'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.doClick(p0);
      }
    });
  }

  /**
   * The click listeners set in bind stay on their views.
   */
  @Override public void unbind(T target) {
    target.etKeyWord = null;
    target.searchEmptyView = null;
    target.circlesHotArticlesLv = null;
    target.loadMoreListViewContainer = null;
  }
}
