/*
 * Copies the activity's views into its annotated fields: bind looks up each layout id in the given
 * source and casts it to the field's type, and unbind sets the same seven fields back to null. The
 * string passed with each lookup names the field it fills.
 */
package com.renlevia.dubbingshow.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.view.TitleBar;

public class ExposureActivity$$ViewBinder<T extends ExposureActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each required lookup makes ButterKnife throw if the layout has no view with that id, and its
   * message includes the description string. So a layout change that drops one of these ids fails
   * here, when the activity binds, rather than later in use.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'");
    target.mTitleBar = finder.castView(view, R.id.title_bar, "field 'mTitleBar'");
    view = finder.findRequiredView(source, R.id.btnReload, "field 'mBtnReload'");
    target.mBtnReload = finder.castView(view, R.id.btnReload, "field 'mBtnReload'");
    view = finder.findRequiredView(source, R.id.noNetContainer, "field 'mNoNetContainer'");
    target.mNoNetContainer = finder.castView(view, R.id.noNetContainer, "field 'mNoNetContainer'");
    view = finder.findRequiredView(source, R.id.loadingContainer, "field 'mLoadingContainer'");
    target.mLoadingContainer = finder.castView(view, R.id.loadingContainer, "field 'mLoadingContainer'");
    view = finder.findRequiredView(source, R.id.noExposureContainer, "field 'mNoExposureContainer'");
    target.mNoExposureContainer = finder.castView(view, R.id.noExposureContainer, "field 'mNoExposureContainer'");
    view = finder.findRequiredView(source, R.id.listview, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.listview, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.dialogBgView, "field 'dialogBgView'");
    target.dialogBgView = finder.castView(view, R.id.dialogBgView, "field 'dialogBgView'");
  }

  /**
   * Nulls exactly the fields that bind filled, so the activity keeps no view references after
   * ButterKnife.unbind in onDestroy.
   */
  @Override public void unbind(T target) {
    target.mTitleBar = null;
    target.mBtnReload = null;
    target.mNoNetContainer = null;
    target.mLoadingContainer = null;
    target.mNoExposureContainer = null;
    target.mListView = null;
    target.dialogBgView = null;
  }
}
