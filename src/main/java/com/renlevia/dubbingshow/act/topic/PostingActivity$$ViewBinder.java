/*
 * Binds PostingActivity's views from a finder source. Each required view is looked up by id, cast
 * to its field type and stored on the target. The send, add-topic, at and back views also get a
 * click listener that forwards to the one onViewClicked, which switches on the view id. unbind
 * sets the eight view fields back to null; the back button has no field, so it only gets a
 * listener.
 */
package com.renlevia.dubbingshow.act.topic;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.util.MsgEditText;
import com.renlevia.dubbingshow.view.PostingView;

public class PostingActivity$$ViewBinder<T extends com.renlevia.dubbingshow.act.topic.PostingActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, using the description string, when the id is not in the inflated
    // layout, so every id looked up here must exist in act_topic_posting.
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = (TextView) finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.btn_send, "field 'btnSend' and method 'onViewClicked'");
    target.btnSend = (ImageView) finder.castView(view, R.id.btn_send, "field 'btnSend'");
    // DebouncingOnClickListener holds back a repeated click until the one being handled has
    // finished, then calls doClick, which passes the clicked view to the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.main_frame_layout, "field 'mainFrameLayout'");
    target.mainFrameLayout = (FrameLayout) finder.castView(view, R.id.main_frame_layout, "field 'mainFrameLayout'");
    view = finder.findRequiredView(source, R.id.postingView, "field 'postingView'");
    target.postingView = (PostingView) finder.castView(view, R.id.postingView, "field 'postingView'");
    view = finder.findRequiredView(source, R.id.content, "field 'content_edit'");
    target.content_edit = (MsgEditText) finder.castView(view, R.id.content, "field 'content_edit'");
    view = finder.findRequiredView(source, R.id.add_topic, "field 'addTopic' and method 'onViewClicked'");
    target.addTopic = (TextView) finder.castView(view, R.id.add_topic, "field 'addTopic'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.at, "field 'at' and method 'onViewClicked'");
    target.at = (TextView) finder.castView(view, R.id.at, "field 'at'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rlayout, "field 'rlayout'");
    target.rlayout = (RelativeLayout) finder.castView(view, R.id.rlayout, "field 'rlayout'");
    // The back button is looked up only to attach its listener; no field receives it.
    view = finder.findRequiredView(source, R.id.btnBack, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only field references are cleared here; the listeners set in bind stay on the views.
    target.title = null;
    target.btnSend = null;
    target.mainFrameLayout = null;
    target.postingView = null;
    target.content_edit = null;
    target.addTopic = null;
    target.at = null;
    target.rlayout = null;
  }
}
