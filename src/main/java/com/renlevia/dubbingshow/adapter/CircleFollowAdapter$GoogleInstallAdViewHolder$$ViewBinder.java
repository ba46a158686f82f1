/*
 * Binds a CircleFollowAdapter.GoogleInstallAdViewHolder to its layout. It follows the content-ad
 * holder step for step, except that the last view is a NativeAppInstallAdView found under its own
 * id. bind fills nine holder fields from source in a fixed order. unbind nulls those same nine, so
 * a holder can be reused for a new layout only by calling bind again.
 */
package com.renlevia.dubbingshow.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.renlevia.dubbingshow.R;

public class CircleFollowAdapter$GoogleInstallAdViewHolder$$ViewBinder<T extends CircleFollowAdapter.GoogleInstallAdViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing id makes findRequiredView throw, and a view of the wrong class makes castView
    // throw. In both cases the quoted field name appears in the error, and any fields assigned
    // before that point stay set.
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
    view = finder.findRequiredView(source, R.id.image_container, "field 'imageContainer'");
    target.imageContainer = finder.castView(view, R.id.image_container, "field 'imageContainer'");
    // Only this last lookup differs from the content-ad binder. The row layout must contain an
    // install ad view under this id, or binding stops here.
    view = finder.findRequiredView(source, R.id.nativeInstallAdView, "field 'nativeInstallAdView'");
    target.nativeInstallAdView = finder.castView(view, R.id.nativeInstallAdView, "field 'nativeInstallAdView'");
  }

  @Override public void unbind(T target) {
    target.userhead = null;
    target.darenunion = null;
    target.username = null;
    target.infocontainer = null;
    target.date = null;
    target.detail = null;
    target.headContainer = null;
    target.imageContainer = null;
    target.nativeInstallAdView = null;
  }
}
