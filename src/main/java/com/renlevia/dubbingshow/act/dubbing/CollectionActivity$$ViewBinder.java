/*
 * Binds views for a CollectionActivity: bind looks up each required view by id in the source,
 * casts it and stores it in the matching activity field. unbind clears those same seven fields, so
 * bind must run before any of them is used.
 */
package com.renlevia.dubbingshow.act.dubbing;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.view.TitleBar;

/**
 * Each field name is passed along with its lookup so that a missing or wrongly typed view fails
 * with a message naming the field.
 */
public class CollectionActivity$$ViewBinder<T extends CollectionActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; each view is cast and stored before the next lookup
    // overwrites it.
    View view;
    view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'");
    target.mTitleBar = finder.castView(view, R.id.title_bar, "field 'mTitleBar'");
    view = finder.findRequiredView(source, R.id.btnReload, "field 'mBtnReload'");
    target.mBtnReload = finder.castView(view, R.id.btnReload, "field 'mBtnReload'");
    view = finder.findRequiredView(source, R.id.loadingContainer, "field 'mLoadingContainer'");
    target.mLoadingContainer = finder.castView(view, R.id.loadingContainer, "field 'mLoadingContainer'");
    view = finder.findRequiredView(source, R.id.noExposureContainer, "field 'mNoExposureContainer'");
    target.mNoExposureContainer = finder.castView(view, R.id.noExposureContainer, "field 'mNoExposureContainer'");
    view = finder.findRequiredView(source, R.id.listview, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.listview, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.dialogBgView, "field 'dialogBgView'");
    target.dialogBgView = finder.castView(view, R.id.dialogBgView, "field 'dialogBgView'");
    view = finder.findRequiredView(source, R.id.noNet, "field 'noNetContainer'");
    target.noNetContainer = finder.castView(view, R.id.noNet, "field 'noNetContainer'");
  }

  @Override
  public void unbind(T target) {
    // Clears every field that bind set, so the activity no longer holds the views once it is
    // unbound.
    target.mTitleBar = null;
    target.mBtnReload = null;
    target.mLoadingContainer = null;
    target.mNoExposureContainer = null;
    target.mListView = null;
    target.dialogBgView = null;
    target.noNetContainer = null;
  }
}
