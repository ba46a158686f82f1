/*
 * Fills a GoogleContentAdViewHolder from one inflated row. bind finds nine required views by
 * resource id under source and writes each to the matching holder field, cast to that field's
 * type. unbind sets the same nine fields back to null. The first seven ids and field names are the
 * same as those bound for AdViewHolder, and the last two add an image container and a
 * NativeContentAdView.
 */
package com.renlevia.dubbingshow.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.google.android.gms.ads.formats.NativeContentAdView;
import com.renlevia.dubbingshow.R;

public class CircleCommonFollowAdapter$GoogleContentAdViewHolder$$ViewBinder<T extends CircleCommonFollowAdapter.GoogleContentAdViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Each pair of lines finds one view and then casts it, so a missing id or a wrong view type
    // stops bind with an error naming the field. Fields already assigned before the failure keep
    // their values.
    View view;
    view = finder.findRequiredView(source, R.id.userhead, "field 'userhead'");
    target.userhead = finder.castView(view, R.id.userhead, "field 'userhead'");
    view = finder.findRequiredView(source, R.id.darenunion, "field 'darenunion'");
    target.darenunion = finder.castView(view, R.id.darenunion, "field 'darenunion'");
    view = finder.findRequiredView(source, R.id.username, "field 'username'");
    target.username = finder.castView(view, R.id.username, "field 'username'");
    view = finder.findRequiredView(source, R.id.infocontainer, "field 'infocontainer'");
    target.infocontainer = finder.castView(view, R.id.infocontainer, "field 'infocontainer'");
    view = finder.findRequiredView(source, R.id.date, "field 'date'");
    target.date = finder.castView(view, R.id.date, "field 'date'");
    view = finder.findRequiredView(source, R.id.detail, "field 'detail'");
    target.detail = finder.castView(view, R.id.detail, "field 'detail'");
    view = finder.findRequiredView(source, R.id.head_container, "field 'headContainer'");
    target.headContainer = finder.castView(view, R.id.head_container, "field 'headContainer'");
    // The image container and the NativeContentAdView are bound after the header views. A layout
    // lacking either makes bind fail rather than leave that field null.
    view = finder.findRequiredView(source, R.id.image_container, "field 'imageContainer'");
    target.imageContainer = finder.castView(view, R.id.image_container, "field 'imageContainer'");
    view = finder.findRequiredView(source, R.id.nativeContentAdView, "field 'nativeContentAdView'");
    target.nativeContentAdView = finder.castView(view, R.id.nativeContentAdView, "field 'nativeContentAdView'");
  }

  @Override
  public void unbind(T target) {
    // Every field set in bind is cleared here, including the NativeContentAdView, so an unbound
    // holder keeps no reference to the row's ad view.
    target.userhead = null;
    target.darenunion = null;
    target.username = null;
    target.infocontainer = null;
    target.date = null;
    target.detail = null;
    target.headContainer = null;
    target.imageContainer = null;
    target.nativeContentAdView = null;
  }
}
