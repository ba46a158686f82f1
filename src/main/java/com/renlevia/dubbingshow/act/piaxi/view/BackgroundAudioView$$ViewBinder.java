/*
 * Binds the ten view fields of a BackgroundAudioView to the views with matching ids in its layout,
 * and clears them again. bind must run before the view code touches any of those fields, and
 * unbind undoes it. The target's fields are package-private, so this class, in the same package,
 * assigns them directly.
 */
package com.renlevia.dubbingshow.act.piaxi.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renlevia.dubbingshow.R;
import com.evsavio.viewsdk.loadmore.LoadMoreListViewContainer;

/**
 * Generic over the target type, so a subclass of BackgroundAudioView can use the same binder.
 */
public class BackgroundAudioView$$ViewBinder<T extends com.renlevia.dubbingshow.act.piaxi.view.BackgroundAudioView> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Each field takes two steps. findRequiredView looks up the id in source and fails with the
    // quoted field description if it is absent. castView then converts the result to the field's
    // declared type, again reporting that description on a mismatch. A layout missing any of the
    // ten ids stops binding at that field.
    View view;
    view = finder.findRequiredView(source, R.id.title_tv, "field 'titleTv'");
    target.titleTv = finder.castView(view, R.id.title_tv, "field 'titleTv'");
    view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
    target.listview = finder.castView(view, R.id.listview, "field 'listview'");
    view = finder.findRequiredView(source, R.id.load_more_list_view_container, "field 'loadMoreListViewContainer'");
    target.loadMoreListViewContainer = finder.castView(view, R.id.load_more_list_view_container, "field 'loadMoreListViewContainer'");
    view = finder.findRequiredView(source, R.id.btnReload, "field 'btnReload'");
    target.btnReload = finder.castView(view, R.id.btnReload, "field 'btnReload'");
    view = finder.findRequiredView(source, R.id.noNetContainer, "field 'noNetContainer'");
    target.noNetContainer = finder.castView(view, R.id.noNetContainer, "field 'noNetContainer'");
    view = finder.findRequiredView(source, R.id.content, "field 'content'");
    target.content = finder.castView(view, R.id.content, "field 'content'");
    view = finder.findRequiredView(source, R.id.no_data, "field 'noData'");
    target.noData = finder.castView(view, R.id.no_data, "field 'noData'");
    view = finder.findRequiredView(source, R.id.play_or_stop, "field 'playOrStop'");
    target.playOrStop = finder.castView(view, R.id.play_or_stop, "field 'playOrStop'");
    view = finder.findRequiredView(source, R.id.time, "field 'time'");
    target.time = finder.castView(view, R.id.time, "field 'time'");
    view = finder.findRequiredView(source, R.id.seekbar, "field 'seekbar'");
    target.seekbar = finder.castView(view, R.id.seekbar, "field 'seekbar'");
  }

  /**
   * Nulls each bound field so the target no longer holds the views; touching a field afterwards
   * gives a NullPointerException.
   */
  @Override public void unbind(T target) {
    target.titleTv = null;
    target.listview = null;
    target.loadMoreListViewContainer = null;
    target.btnReload = null;
    target.noNetContainer = null;
    target.content = null;
    target.noData = null;
    target.playOrStop = null;
    target.time = null;
    target.seekbar = null;
  }
}
