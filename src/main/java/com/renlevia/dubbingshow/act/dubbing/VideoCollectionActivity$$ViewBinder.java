/*
 * Binds VideoCollectionActivity's views and click handling through ButterKnife. bind fills five
 * fields: back, list, btnReload, noNetContainer and loadingContainer. back and btnReload also get
 * a debouncing click listener, and both listeners forward to the activity's single click(View)
 * method, which tells them apart by view id. unbind sets all five fields to null but does not
 * remove the listeners.
 */
package com.renlevia.dubbingshow.act.dubbing;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.handmark.pulltorefresh.library.PullToRefreshStaggeredGridView;
import com.renlevia.dubbingshow.R;

public class VideoCollectionActivity$$ViewBinder<T extends VideoCollectionActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    // DebouncingOnClickListener passes the click to doClick. The target is captured as final, so
    // the listener always calls the activity given to bind.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // The list and the two state containers get no listeners here; the activity sets up refresh
    // and scroll handling for the list itself.
    view = finder.findRequiredView(source, R.id.list, "field 'list'");
    target.list = finder.castView(view, R.id.list, "field 'list'");
    view = finder.findRequiredView(source, R.id.btnReload, "field 'btnReload'");
    target.btnReload = finder.castView(view, R.id.btnReload, "field 'btnReload'");
    // This is the same forwarding as for back, so one switch in target.click handles both buttons.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.noNetContainer, "field 'noNetContainer'");
    target.noNetContainer = finder.castView(view, R.id.noNetContainer, "field 'noNetContainer'");
    view = finder.findRequiredView(source, R.id.loadingContainer, "field 'loadingContainer'");
    target.loadingContainer = finder.castView(view, R.id.loadingContainer, "field 'loadingContainer'");
  }

  @Override
  public void unbind(T target) {
    target.back = null;
    target.list = null;
    target.btnReload = null;
    target.noNetContainer = null;
    target.loadingContainer = null;
  }
}
