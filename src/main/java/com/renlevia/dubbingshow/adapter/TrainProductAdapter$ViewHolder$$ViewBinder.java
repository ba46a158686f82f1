/*
 * Binds each view field of TrainProductAdapter.ViewHolder from an inflated grid item and releases
 * them again. bind looks up every id with findRequiredView, which fails with the quoted field name
 * when an id is missing from the layout, and then casts the result to the field's declared type.
 * The holder's constructor triggers this through ButterKnife.bind. unbind nulls the same fields
 * that bind set, so the holder stops referencing views.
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

/**
 * The type parameter lets this binder fill any subclass of the holder, since it only writes the
 * holder's package-visible fields.
 */
public class TrainProductAdapter$ViewHolder$$ViewBinder<T extends TrainProductAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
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
    // The plain View field needs no castView because its declared type is already View.
    view = finder.findRequiredView(source, R.id.view, "field 'view'");
    target.view = view;
    view = finder.findRequiredView(source, R.id.clock_time, "field 'clockTime'");
    target.clockTime = finder.castView(view, R.id.clock_time, "field 'clockTime'");
    view = finder.findRequiredView(source, R.id.clock_time1, "field 'clockTime1'");
    target.clockTime1 = finder.castView(view, R.id.clock_time1, "field 'clockTime1'");
  }

  /**
   * Clears exactly the seventeen fields assigned in bind; a field added to bind must also be
   * nulled here.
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
