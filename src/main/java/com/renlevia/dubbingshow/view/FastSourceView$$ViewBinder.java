/*
 * Copies the views of an inflated fast-source item into the matching fields of a FastSourceView,
 * and clears them again. bind looks up each of the seven ids in the source through the finder and
 * casts it to the field's declared type. unbind sets the same seven fields back to null.
 */
package com.renlevia.dubbingshow.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renlevia.dubbingshow.R;

/**
 * 快速配音源类型
 *
 *
 */
public class FastSourceView$$ViewBinder<T extends FastSourceView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the quoted field if the id is absent from the
    // source, so the item layout must contain every one of these ids.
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
    view = finder.findRequiredView(source, R.id.source_count, "field 'sourceCount'");
    target.sourceCount = finder.castView(view, R.id.source_count, "field 'sourceCount'");
  }

  /**
   * Nulling the fields drops the target's references to the views; any later use of them by the
   * target would hit null.
   */
  @Override public void unbind(T target) {
    target.sourceTypeImg = null;
    target.action = null;
    target.mask = null;
    target.imgContainer = null;
    target.sourceTypeName = null;
    target.sourceRep = null;
    target.sourceCount = null;
  }
}
