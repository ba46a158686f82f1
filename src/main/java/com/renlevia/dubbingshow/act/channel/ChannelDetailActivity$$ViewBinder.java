// Generated code from Butter Knife. Do not modify!
package com.renlevia.dubbingshow.act.channel;

import android.view.View;
import com.renlevia.dubbingshow.R;
import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

/**
 * Binds titleBar, ptrFrame, listView and loadMoreView of a ChannelDetailActivity from source, each
 * cast by castView to its field type; unbind nulls those four. No listeners are set. Any missing
 * or mistyped id throws IllegalStateException during bind, so bind must come after the layout is
 * inflated.
 */
public class ChannelDetailActivity$$ViewBinder<T extends com.renlevia.dubbingshow.act.channel.ChannelDetailActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'");
    target.titleBar = finder.castView(view, R.id.title_bar, "field 'titleBar'");
    view = finder.findRequiredView(source, R.id.ptr_frame, "field 'ptrFrame'");
    target.ptrFrame = finder.castView(view, R.id.ptr_frame, "field 'ptrFrame'");
    view = finder.findRequiredView(source, R.id.list_view, "field 'listView'");
    target.listView = finder.castView(view, R.id.list_view, "field 'listView'");
    view = finder.findRequiredView(source, R.id.load_more_view, "field 'loadMoreView'");
    target.loadMoreView = finder.castView(view, R.id.load_more_view, "field 'loadMoreView'");
  }

  /**
   * Listeners the activity added stay on the views; only the fields become null.
   */
  @Override public void unbind(T target) {
    target.titleBar = null;
    target.ptrFrame = null;
    target.listView = null;
    target.loadMoreView = null;
  }
}
