/*
 * Looks up each view of a YypAdapter.ViewHolder row by its id under source, casts it to its
 * field's type and stores it in that field, and unbind sets those same fields back to null. bind
 * must run before any holder field is read. After unbind the holder keeps no reference to the
 * row's views. The text passed with each lookup names the field in the exception that
 * findRequiredView or castView throws when an id is missing or holds the wrong view type.
 */
package com.renlevia.dubbingshow.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renlevia.dubbingshow.R;
import com.evsavio.viewsdk.anticlock.AnticlockwiseMin;

public class YypAdapter$ViewHolder$$ViewBinder<T extends YypAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the root view handed to ButterKnife.bind, here the inflated row. Every id is
   * required, so the first one that is missing stops binding with an exception: fields before it
   * are already set, and fields after it keep their old values.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_pic, "field 'ivPic'");
    target.ivPic = finder.castView(view, R.id.iv_pic, "field 'ivPic'");
    view = finder.findRequiredView(source, R.id.content, "field 'content'");
    target.content = finder.castView(view, R.id.content, "field 'content'");
    view = finder.findRequiredView(source, R.id.tv_speed, "field 'tvSpeed'");
    target.tvSpeed = finder.castView(view, R.id.tv_speed, "field 'tvSpeed'");
    view = finder.findRequiredView(source, R.id.tv_know, "field 'tvKnow'");
    target.tvKnow = finder.castView(view, R.id.tv_know, "field 'tvKnow'");
    view = finder.findRequiredView(source, R.id.progressbar, "field 'progressbar'");
    target.progressbar = finder.castView(view, R.id.progressbar, "field 'progressbar'");
    view = finder.findRequiredView(source, R.id.button, "field 'button'");
    target.button = finder.castView(view, R.id.button, "field 'button'");
    view = finder.findRequiredView(source, R.id.rl_one, "field 'rlOne'");
    target.rlOne = finder.castView(view, R.id.rl_one, "field 'rlOne'");
    view = finder.findRequiredView(source, R.id.iv_pic1, "field 'ivPic1'");
    target.ivPic1 = finder.castView(view, R.id.iv_pic1, "field 'ivPic1'");
    view = finder.findRequiredView(source, R.id.content1, "field 'content1'");
    target.content1 = finder.castView(view, R.id.content1, "field 'content1'");
    view = finder.findRequiredView(source, R.id.tv_speed1, "field 'tvSpeed1'");
    target.tvSpeed1 = finder.castView(view, R.id.tv_speed1, "field 'tvSpeed1'");
    view = finder.findRequiredView(source, R.id.tv_know1, "field 'tvKnow1'");
    target.tvKnow1 = finder.castView(view, R.id.tv_know1, "field 'tvKnow1'");
    view = finder.findRequiredView(source, R.id.progressbar1, "field 'progressbar1'");
    target.progressbar1 = finder.castView(view, R.id.progressbar1, "field 'progressbar1'");
    view = finder.findRequiredView(source, R.id.button1, "field 'button1'");
    target.button1 = finder.castView(view, R.id.button1, "field 'button1'");
    view = finder.findRequiredView(source, R.id.rl_two, "field 'rlTwo'");
    target.rlTwo = finder.castView(view, R.id.rl_two, "field 'rlTwo'");
    // This field is declared as a plain View, so the found view is stored without castView.
    view = finder.findRequiredView(source, R.id.view, "field 'view'");
    target.view = view;
    // Both clock ids must hold AnticlockwiseMin views, otherwise castView fails here.
    view = finder.findRequiredView(source, R.id.clock_time, "field 'clockTime'");
    target.clockTime = finder.castView(view, R.id.clock_time, "field 'clockTime'");
    view = finder.findRequiredView(source, R.id.clock_time1, "field 'clockTime1'");
    target.clockTime1 = finder.castView(view, R.id.clock_time1, "field 'clockTime1'");
  }

  /**
   * Clears the same seventeen fields that bind sets, in the same order, so the holder no longer
   * pins the row's views.
   */
  @Override public void unbind(T target) {
    target.ivPic = null;
    target.content = null;
    target.tvSpeed = null;
    target.tvKnow = null;
    target.progressbar = null;
    target.button = null;
    target.rlOne = null;
    target.ivPic1 = null;
    target.content1 = null;
    target.tvSpeed1 = null;
    target.tvKnow1 = null;
    target.progressbar1 = null;
    target.button1 = null;
    target.rlTwo = null;
    target.view = null;
    target.clockTime = null;
    target.clockTime1 = null;
  }
}
