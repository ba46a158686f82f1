/*
 * Binds the seven views of the tag library screen into the activity's fields and releases them
 * again. bind looks up each id in the given source, checks its type and stores it on the target;
 * unbind nulls the same fields, so bind must run before the activity touches any of them.
 */
package com.renlevia.dubbingshow.act.dubbing;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.view.DynamicTagFlowLayout;

public class TaglibActivity$$ViewBinder<T extends com.renlevia.dubbingshow.act.dubbing.TaglibActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup uses findRequiredView, so an id absent from the layout stops binding with an error
   * that names the field; castView then fails the same way if the view is not of the declared
   * type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btnBack, "field 'btnBack'");
    target.btnBack = (TextView) finder.castView(view, R.id.btnBack, "field 'btnBack'");
    view = finder.findRequiredView(source, R.id.edit_text, "field 'editText'");
    target.editText = (EditText) finder.castView(view, R.id.edit_text, "field 'editText'");
    view = finder.findRequiredView(source, R.id.clear_icon, "field 'clearIcon'");
    target.clearIcon = (ImageView) finder.castView(view, R.id.clear_icon, "field 'clearIcon'");
    view = finder.findRequiredView(source, R.id.btn_search, "field 'btnSearch'");
    target.btnSearch = (TextView) finder.castView(view, R.id.btn_search, "field 'btnSearch'");
    view = finder.findRequiredView(source, R.id.dynamic_tag_check, "field 'dynamicTagCheck'");
    target.dynamicTagCheck = (DynamicTagFlowLayout) finder.castView(view, R.id.dynamic_tag_check, "field 'dynamicTagCheck'");
    view = finder.findRequiredView(source, R.id.dynamic_tag_hot, "field 'dynamicTagHot'");
    target.dynamicTagHot = (DynamicTagFlowLayout) finder.castView(view, R.id.dynamic_tag_hot, "field 'dynamicTagHot'");
    view = finder.findRequiredView(source, R.id.complete, "field 'complete'");
    target.complete = (TextView) finder.castView(view, R.id.complete, "field 'complete'");
  }

  /**
   * Clears exactly the fields set in bind, dropping the activity's references to its views.
   */
  @Override public void unbind(T target) {
    target.btnBack = null;
    target.editText = null;
    target.clearIcon = null;
    target.btnSearch = null;
    target.dynamicTagCheck = null;
    target.dynamicTagHot = null;
    target.complete = null;
  }
}
