/*
 * ButterKnife binder for CommentMsgActivity. bind looks up each view by id in the source, casts it
 * into the matching activity field, and attaches click handlers for back, send and search. All
 * three handlers route to onViewClicked. unbind clears every field bind set, so the activity stops
 * holding views after it is torn down.
 */
package com.renlevia.dubbingshow.act.msg;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renlevia.dubbingshow.R;
import com.evsavio.viewsdk.slidingtabstrip.DubbingSlidingTab;

public class CommentMsgActivity$$ViewBinder<T extends CommentMsgActivity> implements ButterKnife.ViewBinder<T> {

  /**
   * Must run after the layout is inflated, because every lookup is required and none may be
   * absent.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string is used only in the error message that findRequiredView raises when
    // the id is not in the layout.
    view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    // DebouncingOnClickListener ignores further clicks until the current one has been dispatched,
    // so a double tap does not open two screens.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    // Views with no @OnClick are only assigned; they get no listener here.
    view = finder.findRequiredView(source, R.id.topic_name, "field 'topicName'");
    target.topicName = finder.castView(view, R.id.topic_name, "field 'topicName'");
    view = finder.findRequiredView(source, R.id.send, "field 'send' and method 'onViewClicked'");
    target.send = finder.castView(view, R.id.send, "field 'send'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.search, "field 'search' and method 'onViewClicked'");
    target.search = finder.castView(view, R.id.search, "field 'search'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tabs, "field 'tabs'");
    target.tabs = finder.castView(view, R.id.tabs, "field 'tabs'");
    view = finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.viewPager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.layout, "field 'layout'");
    target.layout = finder.castView(view, R.id.layout, "field 'layout'");
    view = finder.findRequiredView(source, R.id.subscribe_count, "field 'subscribeCount'");
    target.subscribeCount = finder.castView(view, R.id.subscribe_count, "field 'subscribeCount'");
    view = finder.findRequiredView(source, R.id.people_num, "field 'peopleNum'");
    target.peopleNum = finder.castView(view, R.id.people_num, "field 'peopleNum'");
    view = finder.findRequiredView(source, R.id.img_subscribe, "field 'imgSubscribe'");
    target.imgSubscribe = finder.castView(view, R.id.img_subscribe, "field 'imgSubscribe'");
    // No cast is needed because the field is a plain View.
    view = finder.findRequiredView(source, R.id.view, "field 'view'");
    target.view = view;
  }

  /**
   * Nulls exactly the eleven fields that bind assigns. Listeners stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.back = null;
    target.topicName = null;
    target.send = null;
    target.search = null;
    target.tabs = null;
    target.viewPager = null;
    target.layout = null;
    target.subscribeCount = null;
    target.peopleNum = null;
    target.imgSubscribe = null;
    target.view = null;
  }
}
