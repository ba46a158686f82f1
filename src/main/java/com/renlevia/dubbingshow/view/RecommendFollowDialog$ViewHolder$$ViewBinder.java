/*
 * Fills the five view fields of a RecommendFollowDialog.ViewHolder (one recommended user's row)
 * from views found by id in the given source, and nulls them on unbind. A holder's fields are only
 * usable between bind and unbind.
 */
package com.renlevia.dubbingshow.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renlevia.dubbingshow.R;

public class RecommendFollowDialog$ViewHolder$$ViewBinder<T extends RecommendFollowDialog.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A required lookup fails with the quoted field description if the row layout lacks this id.
    // The cast then matches the view to the field's declared type.
    view = finder.findRequiredView(source, R.id.head_img, "field 'headImg'");
    target.headImg = finder.castView(view, R.id.head_img, "field 'headImg'");
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.desc, "field 'desc'");
    target.desc = finder.castView(view, R.id.desc, "field 'desc'");
    view = finder.findRequiredView(source, R.id.btn_follow, "field 'btnFollow'");
    target.btnFollow = finder.castView(view, R.id.btn_follow, "field 'btnFollow'");
    view = finder.findRequiredView(source, R.id.darenunion, "field 'darenunion'");
    target.darenunion = finder.castView(view, R.id.darenunion, "field 'darenunion'");
  }

  /**
   * Releases the same five fields that bind filled.
   */
  @Override public void unbind(T target) {
    target.headImg = null;
    target.name = null;
    target.desc = null;
    target.btnFollow = null;
    target.darenunion = null;
  }
}
