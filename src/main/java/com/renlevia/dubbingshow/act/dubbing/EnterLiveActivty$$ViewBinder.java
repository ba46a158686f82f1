/*
 * Connects the activity's view fields to views in its layout and later releases them. bind looks
 * up each id in source through the finder, which fails when a required view is missing, casts the
 * view to the field's type and assigns it to the target. unbind sets the same fields back to null
 * so the target no longer holds the views. The activity must call bind before it uses any of these
 * fields.
 */
package com.renlevia.dubbingshow.act.dubbing;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshStaggeredGridView;
import com.renlevia.dubbingshow.R;

public class EnterLiveActivty$$ViewBinder<T extends EnterLiveActivty> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup reuses the local view variable. The description string passed with each id names
   * the field, for the finder's error message if the view is absent or has the wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.live_title, "field 'liveTitle'");
    target.liveTitle = finder.castView(view, R.id.live_title, "field 'liveTitle'");
    view = finder.findRequiredView(source, R.id.list, "field 'list'");
    target.list = finder.castView(view, R.id.list, "field 'list'");
    view = finder.findRequiredView(source, R.id.toTop, "field 'toTop'");
    target.toTop = finder.castView(view, R.id.toTop, "field 'toTop'");
    view = finder.findRequiredView(source, R.id.content, "field 'content'");
    target.content = finder.castView(view, R.id.content, "field 'content'");
    view = finder.findRequiredView(source, R.id.live_empty, "field 'liveEmpty'");
    target.liveEmpty = finder.castView(view, R.id.live_empty, "field 'liveEmpty'");
    view = finder.findRequiredView(source, R.id.no_net, "field 'noNet'");
    target.noNet = finder.castView(view, R.id.no_net, "field 'noNet'");
    view = finder.findRequiredView(source, R.id.btnReload, "field 'btnReload'");
    target.btnReload = finder.castView(view, R.id.btnReload, "field 'btnReload'");
    view = finder.findRequiredView(source, R.id.noNetContainer, "field 'noNetContainer'");
    target.noNetContainer = finder.castView(view, R.id.noNetContainer, "field 'noNetContainer'");
    view = finder.findRequiredView(source, R.id.icon, "field 'icon'");
    target.icon = finder.castView(view, R.id.icon, "field 'icon'");
    view = finder.findRequiredView(source, R.id.loadingContainer, "field 'loadingContainer'");
    target.loadingContainer = finder.castView(view, R.id.loadingContainer, "field 'loadingContainer'");
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    view = finder.findRequiredView(source, R.id.btn_add, "field 'btnAdd'");
    target.btnAdd = finder.castView(view, R.id.btn_add, "field 'btnAdd'");
    // The view field is declared as a plain View, so the found view is assigned directly with no
    // cast.
    view = finder.findRequiredView(source, R.id.view, "field 'view'");
    target.view = view;
    view = finder.findRequiredView(source, R.id.guize, "field 'guize'");
    target.guize = finder.castView(view, R.id.guize, "field 'guize'");
  }

  /**
   * Clears the same fourteen fields that bind sets, so a binding added to one method needs the
   * matching field in the other.
   */
  @Override public void unbind(T target) {
    target.liveTitle = null;
    target.list = null;
    target.toTop = null;
    target.content = null;
    target.liveEmpty = null;
    target.noNet = null;
    target.btnReload = null;
    target.noNetContainer = null;
    target.icon = null;
    target.loadingContainer = null;
    target.back = null;
    target.btnAdd = null;
    target.view = null;
    target.guize = null;
  }
}
