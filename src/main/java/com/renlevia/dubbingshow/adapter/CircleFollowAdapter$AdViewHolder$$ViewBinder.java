/*
 * Connects a CircleFollowAdapter.AdViewHolder to the views inside one inflated layout. bind looks
 * up each view by its resource id in source and stores it on the holder, cast to that field's
 * type. unbind clears the same eight fields. Bind must run before the holder's fields are read,
 * and after unbind every one of them is null again.
 */
package com.renlevia.dubbingshow.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renlevia.dubbingshow.R;

public class CircleFollowAdapter$AdViewHolder$$ViewBinder<T extends CircleFollowAdapter.AdViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is absent from source, and the description string names
    // the field in the error. The lookups run in order, so a failure leaves the earlier fields set
    // and the later ones untouched.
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
    view = finder.findRequiredView(source, R.id.list_view, "field 'listView'");
    target.listView = finder.castView(view, R.id.list_view, "field 'listView'");
  }

  /**
   * Only drops the holder's references to the views. The views themselves are left as they are,
   * and a second call changes nothing because it only assigns null.
   */
  @Override public void unbind(T target) {
    target.userhead = null;
    target.darenunion = null;
    target.username = null;
    target.infocontainer = null;
    target.date = null;
    target.detail = null;
    target.headContainer = null;
    target.listView = null;
  }
}
