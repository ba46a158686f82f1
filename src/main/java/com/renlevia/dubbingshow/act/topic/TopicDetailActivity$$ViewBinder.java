/*
 * Wires the topic detail screen's views into a TopicDetailActivity: bind looks up each view by id
 * in source and stores it in the matching field of target, and routes clicks on the back, send and
 * search views to the activity's onViewClicked. unbind clears every field that bind set, so bind
 * must run before any of those fields is read.
 */
package com.renlevia.dubbingshow.act.topic;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renlevia.dubbingshow.R;

public class TopicDetailActivity$$ViewBinder<T extends com.renlevia.dubbingshow.act.topic.TopicDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One variable is reused for each lookup. findRequiredView throws if an id is absent, and the
    // quoted text names the field in the error message.
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    // The debouncing listener drops clicks that arrive in quick succession, so a double tap
    // reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.topic_name, "field 'topicName'");
    target.topicName = finder.castView(view, R.id.topic_name, "field 'topicName'");
    view = finder.findRequiredView(source, R.id.send, "field 'send' and method 'onViewClicked'");
    target.send = finder.castView(view, R.id.send, "field 'send'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.search, "field 'search' and method 'onViewClicked'");
    target.search = finder.castView(view, R.id.search, "field 'search'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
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
    // The view field is declared as a plain View, so it is stored without a cast.
    view = finder.findRequiredView(source, R.id.view, "field 'view'");
    target.view = view;
  }

  @Override
  public void unbind(T target) {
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
