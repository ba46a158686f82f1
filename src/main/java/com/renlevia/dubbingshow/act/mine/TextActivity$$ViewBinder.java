/*
 * Binds TextActivity's tag flow layout and image view by id when ButterKnife.bind runs, and fails
 * if either view is missing from the layout; no click handlers are set. unbind clears both fields
 * so the activity no longer holds the views.
 */
package com.renlevia.dubbingshow.act.mine;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.view.DynamicTagFlowLayout;

/**
 * Generated code from Butter Knife. Do not modify!
 */
public class TextActivity$$ViewBinder<T extends com.renlevia.dubbingshow.act.mine.TextActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.dynamic_tag_hot, "field 'dynamicTagHot'");
    target.dynamicTagHot = finder.castView(view, R.id.dynamic_tag_hot, "field 'dynamicTagHot'");
    view = finder.findRequiredView(source, R.id.img, "field 'img'");
    target.img = finder.castView(view, R.id.img, "field 'img'");
  }

  @Override public void unbind(T target) {
    target.dynamicTagHot = null;
    target.img = null;
  }
}
