/*
 * Butter Knife binder that fills ChannelRuleDialog's image, title, description and custom panel
 * fields from views in the dialog's content, and clears them again on unbind.
 */
package com.renlevia.dubbingshow.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.renlevia.dubbingshow.R;

public class ChannelRuleDialog$$ViewBinder<T extends ChannelRuleDialog> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // Each pair looks up a view by id, throwing when it is absent, then casts it to the field's
    // type. The string names the field in that error.
    view = finder.findRequiredView(source, R.id.dialog_img, "field 'dialog_img'");
    target.dialog_img = finder.castView(view, R.id.dialog_img, "field 'dialog_img'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.desc, "field 'desc'");
    target.desc = finder.castView(view, R.id.desc, "field 'desc'");
    view = finder.findRequiredView(source, R.id.custom_view, "field 'customView'");
    target.customView = finder.castView(view, R.id.custom_view, "field 'customView'");
  }

  /**
   * Nulls the fields so the dialog no longer holds the views.
   */
  @Override public void unbind(T target) {
    target.dialog_img = null;
    target.title = null;
    target.desc = null;
    target.customView = null;
  }
}
