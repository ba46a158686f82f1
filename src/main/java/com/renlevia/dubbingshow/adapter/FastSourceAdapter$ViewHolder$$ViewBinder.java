/*
 * Fills the six view fields of FastSourceAdapter.ViewHolder by finding each id in the source view
 * and casting it to the field's type, and clears them again on unbind. The ViewHolder constructor
 * runs bind through ButterKnife.bind, so the fields are set before the adapter reads them.
 */
package com.renlevia.dubbingshow.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renlevia.dubbingshow.R;

public class FastSourceAdapter$ViewHolder$$ViewBinder<T extends FastSourceAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each id must exist in the inflated row; findRequiredView throws when it is missing, and the
    // quoted field name goes into that error message.
    view = finder.findRequiredView(source, R.id.source_type_img, "field 'sourceTypeImg'");
    target.sourceTypeImg = finder.castView(view, R.id.source_type_img, "field 'sourceTypeImg'");
    view = finder.findRequiredView(source, R.id.action, "field 'action'");
    target.action = finder.castView(view, R.id.action, "field 'action'");
    view = finder.findRequiredView(source, R.id.mask, "field 'mask'");
    target.mask = finder.castView(view, R.id.mask, "field 'mask'");
    view = finder.findRequiredView(source, R.id.img_container, "field 'imgContainer'");
    target.imgContainer = finder.castView(view, R.id.img_container, "field 'imgContainer'");
    view = finder.findRequiredView(source, R.id.source_type_name, "field 'sourceTypeName'");
    target.sourceTypeName = finder.castView(view, R.id.source_type_name, "field 'sourceTypeName'");
    view = finder.findRequiredView(source, R.id.source_rep, "field 'sourceRep'");
    target.sourceRep = finder.castView(view, R.id.source_rep, "field 'sourceRep'");
  }

  /**
   * Nulls the same six fields that bind set, so the holder stops referencing its views.
   */
  @Override public void unbind(T target) {
    target.sourceTypeImg = null;
    target.action = null;
    target.mask = null;
    target.imgContainer = null;
    target.sourceTypeName = null;
    target.sourceRep = null;
  }
}
