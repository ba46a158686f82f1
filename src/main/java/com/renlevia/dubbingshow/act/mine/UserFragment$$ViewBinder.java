/*
 * Binds the views UserFragment declares when ButterKnife.bind runs on the fragment's view: the
 * title bar and its buttons, the loading and no-network containers with a reload button, the
 * staggered grid, the swipe-refresh layout, a back view, title, photo, top title and
 * fake_userfragment. No click handlers are attached here. unbind nulls the same thirteen fields so
 * the fragment stops holding the views.
 */
package com.renlevia.dubbingshow.act.mine;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.grid.StaggeredGridView;
import com.renlevia.dubbingshow.R;

/**
 * Generated code from Butter Knife. Do not modify!
 */
public class UserFragment$$ViewBinder<T extends com.renlevia.dubbingshow.act.mine.UserFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if an id is missing from the layout, so every one of these views
    // must exist in the fragment's layout.
    view = finder.findRequiredView(source, R.id.btnBack, "field 'btnBack'");
    target.btnBack = finder.castView(view, R.id.btnBack, "field 'btnBack'");
    view = finder.findRequiredView(source, R.id.btnRight, "field 'btnRight'");
    target.btnRight = finder.castView(view, R.id.btnRight, "field 'btnRight'");
    view = finder.findRequiredView(source, R.id.titleBar, "field 'titleBar'");
    target.titleBar = finder.castView(view, R.id.titleBar, "field 'titleBar'");
    view = finder.findRequiredView(source, R.id.loadingContainer, "field 'loadingContainer'");
    target.loadingContainer = finder.castView(view, R.id.loadingContainer, "field 'loadingContainer'");
    view = finder.findRequiredView(source, R.id.btnReload, "field 'btnReload'");
    target.btnReload = finder.castView(view, R.id.btnReload, "field 'btnReload'");
    view = finder.findRequiredView(source, R.id.noNetContainer, "field 'noNetContainer'");
    target.noNetContainer = finder.castView(view, R.id.noNetContainer, "field 'noNetContainer'");
    view = finder.findRequiredView(source, R.id.staggeredGridView, "field 'staggeredGridView'");
    target.staggeredGridView = finder.castView(view, R.id.staggeredGridView, "field 'staggeredGridView'");
    view = finder.findRequiredView(source, R.id.swipeLayout, "field 'swipeLayout'");
    target.swipeLayout = finder.castView(view, R.id.swipeLayout, "field 'swipeLayout'");
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.photo, "field 'photo'");
    target.photo = finder.castView(view, R.id.photo, "field 'photo'");
    // The view with id mTitle is stored in the field mTopTitle; the id and the field name differ.
    view = finder.findRequiredView(source, R.id.mTitle, "field 'mTopTitle'");
    target.mTopTitle = finder.castView(view, R.id.mTitle, "field 'mTopTitle'");
    // This view is assigned as a plain View without castView, so the field must be declared as
    // View or a supertype of it.
    view = finder.findRequiredView(source, R.id.fake_userfragment, "field 'fake_userfragment'");
    target.fake_userfragment = (View) view;
  }

  @Override public void unbind(T target) {
    target.btnBack = null;
    target.btnRight = null;
    target.titleBar = null;
    target.loadingContainer = null;
    target.btnReload = null;
    target.noNetContainer = null;
    target.staggeredGridView = null;
    target.swipeLayout = null;
    target.back = null;
    target.title = null;
    target.photo = null;
    target.mTopTitle = null;
    target.fake_userfragment = null;
  }
}
