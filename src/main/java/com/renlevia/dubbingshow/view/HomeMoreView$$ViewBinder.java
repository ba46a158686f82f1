/*
 * Binds HomeMoreView's six view fields to the inflated layout and routes clicks on five views to
 * its onItemClick. Three of the clickable views, sc_view, upload_st_view and live_view, are looked
 * up only to attach a listener and are not stored. unbind nulls the six fields but leaves the
 * click listeners attached to the views.
 */
package com.renlevia.dubbingshow.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renlevia.dubbingshow.R;

public class HomeMoreView$$ViewBinder<T extends HomeMoreView> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup throws if the id is missing from the source, and each cast throws on a wrong
    // type; the quoted text only names the member in that error.
    view = finder.findRequiredView(source, R.id.start_dubbing_tip, "field 'startDubbingTip'");
    target.startDubbingTip = finder.castView(view, R.id.start_dubbing_tip, "field 'startDubbingTip'");
    // caricature_view and bg_view are both stored and clickable, so each is found once and used
    // for both the field and the listener.
    view = finder.findRequiredView(source, R.id.caricature_view, "field 'caricatureView' and method 'onItemClick'");
    target.caricatureView = finder.castView(view, R.id.caricature_view, "field 'caricatureView'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onItemClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.list_view, "field 'listView'");
    target.listView = finder.castView(view, R.id.list_view, "field 'listView'");
    view = finder.findRequiredView(source, R.id.bg_view, "field 'bgView' and method 'onItemClick'");
    target.bgView = finder.castView(view, R.id.bg_view, "field 'bgView'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onItemClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.more, "field 'more'");
    target.more = finder.castView(view, R.id.more, "field 'more'");
    view = finder.findRequiredView(source, R.id.more_text, "field 'moreText'");
    target.moreText = finder.castView(view, R.id.more_text, "field 'moreText'");
    // From here on, the views are not stored, but the lookup still throws if an id is missing.
    view = finder.findRequiredView(source, R.id.sc_view, "method 'onItemClick'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onItemClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.upload_st_view, "method 'onItemClick'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onItemClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.live_view, "method 'onItemClick'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onItemClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.startDubbingTip = null;
    target.caricatureView = null;
    target.listView = null;
    target.bgView = null;
    target.more = null;
    target.moreText = null;
  }
}
